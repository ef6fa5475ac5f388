/*
 * Keeps an NvsTimelineVideoFx in a public mutable field; the constructor throws when the fx or the
 * track argument is null.
 */
package app.video.effect.model;

import com.meicam.sdk.NvsTimelineVideoFx;
import com.eltator.library.video.bean.track.VideoFxTrack;

import kotlin.jvm.internal.Intrinsics;

public final class VideoFxHolder {
    public NvsTimelineVideoFx fx;

    public VideoFxHolder(NvsTimelineVideoFx fx, VideoFxTrack track) {
        Intrinsics.checkNotNullParameter(fx, "fx");
        Intrinsics.checkNotNullParameter(track, "track");
        this.fx = fx;
    }
}
