/*
 * Keeps an audio clip's fade-in and fade-out within the longest fade that clip allows. onClipSync
 * clamps both fades to getMaxFadeDuration, applies the clamped pair through the TimelineEditor,
 * and records the audio when clamping changed either value. applyCommit turns each recorded audio
 * into a VideoOp call, getOps makes a ChangeVolumeFadeOp for each, and finishCommit clears the
 * set.
 */
package app.video.editor.tracking;

import app.sync.SyncTarget;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeVolumeFadeOp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class VolumeFadeDirtyListener implements SyncTarget {
    public final HashSet<Audio> dirtyAudios = new HashSet<>();

    @Override
    public void finishCommit() {
        dirtyAudios.clear();
    }

    @Override
    public boolean isSyncable() {
        return false;
    }

    @Override
    public boolean isIgnoreSync() {
        VideoUtilsKt.consumeBack(this);
        return false;
    }

    @Override
    public List<BaseOp> getOps() {
        final ArrayList<BaseOp> allTrace = new ArrayList<>();
        for (final Audio audio : dirtyAudios) {
            allTrace.add(new ChangeVolumeFadeOp(audio));
        }
        return allTrace;
    }

    @Override
    public void applyCommit(final TimelineEditor presenterManager, final VideoOp videoOp) {
        for (final Audio audio : dirtyAudios) {
            // The fades are read from the audio at commit time, not taken from the clamped pair
            // computed in onClipSync.
            videoOp.changeVolumeFade(audio, audio.getVolumeFadeIn(), audio.getVolumeFadeOut());
        }
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        VideoUtilsKt.attachPresenter(this, presenterManager);
    }

    @Override
    public void onClipSync(final TimelineEditor presenterManager, final Track<?> clipTrack, final Clip clip, final Dirty dirty, final Object data) {
        final Audio audio = (Audio) clip;
        final long max = audio.getMaxFadeDuration();
        final long clampIn = Math.min(audio.getVolumeFadeIn(), max);
        final long clampOut = Math.min(audio.getVolumeFadeOut(), max);
        // Example: with max 2000000, fade-in 3000000 and fade-out 1000000, the clamped pair is
        // 2000000 and 1000000. The fade-in changed, so the audio is recorded.
        if (clampIn != audio.getVolumeFadeIn() || clampOut != audio.getVolumeFadeOut()) {
            dirtyAudios.add((Audio) clip);
        }
        // This call runs whether or not anything was clamped.
        presenterManager.changeVolumeFade(clip, clampIn, clampOut);
    }

}
