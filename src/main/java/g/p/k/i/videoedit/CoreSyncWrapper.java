/*
 * Adapts a TrackSource to the ClipSync interface. Each method rejects a null argument with
 * Kotlin's parameter check and then forwards to the matching TrackSource query, so flag, track,
 * clip and transition lookups all come from the one wrapped source.
 */
package g.p.k.i.videoedit;

import app.video.bridge.TrackSource;
import app.timeline.mastertrack.ClipSync;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CoreSyncWrapper implements ClipSync {
    public final TrackSource coreSync;

    public CoreSyncWrapper(TrackSource coreSync) {
        Intrinsics.checkNotNullParameter(coreSync, "coreSync");
        this.coreSync = coreSync;
    }

    /**
     * A clip id counts as flagged exactly when the source reports a track for it.
     */
    @Override
    public boolean hasFlag(String clipid) {
        Intrinsics.checkNotNullParameter(clipid, "clipid");
        return coreSync.hasTrack(clipid);
    }

    @Override
    public <CLIP_X extends Clip> List<Track<CLIP_X>> getTracksOf(Class<CLIP_X> clipClass) {
        Intrinsics.checkNotNullParameter(clipClass, "clipClass");
        return coreSync.getTracks(clipClass);
    }

    @Override
    public <CLIP extends Clip> List<CLIP> getClipsOf(Class<CLIP> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        return coreSync.getClips(clazz);
    }

    /**
     * Returns whatever transition the source holds for this video.
     */
    @Override
    public Transition getTransition3(Video video) {
        Intrinsics.checkNotNullParameter(video, "video");
        return coreSync.getTransition(video);
    }

}
