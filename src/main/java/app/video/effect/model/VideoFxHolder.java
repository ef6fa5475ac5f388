package app.video.effect.model;

import com.meicam.sdk.NvsTimelineVideoFx;
import com.eltator.library.video.bean.track.VideoFxTrack;

import i.s.b.Intrinsics;

/**
 * Mutable holder of a timeline video fx; fx can be reassigned after construction.
 */
public final class VideoFxHolder {
    public NvsTimelineVideoFx fx;

    public VideoFxHolder(NvsTimelineVideoFx fx, VideoFxTrack track) {
        Intrinsics.e(fx, "fx");
        Intrinsics.e(track, "track");
        this.fx = fx;
    }
}
