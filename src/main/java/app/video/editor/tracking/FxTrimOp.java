/*
 * onClipSync ignores which clip triggered it and rescans all video fx clips against the editor's
 * duration, editing the timeline at once and recording each edit. applyCommit replays deletes
 * before outPoint changes, getOps builds matching DeleteOp and ChangeTimeOp entries, and
 * finishCommit clears both lists.
 */
package app.video.editor.tracking;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeTimeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.DeleteOp;

import app.video.util.VideoUtilsKt;
import app.sync.SyncTarget;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * On each sync, cuts every video fx clip at the project's end. Clips that start before it are
 * shortened to end there; the rest are removed. Both lists are replayed by applyCommit and getOps.
 */
public final class FxTrimOp implements SyncTarget {
    /**
     * These are lists, so an entry is kept each time a clip is recorded.
     */
    public final ArrayList<Clip> trimmedClips = new ArrayList<>();
    public final ArrayList<Clip> removedClips = new ArrayList<>();

    @Override
    public void finishCommit() {
        removedClips.clear();
        trimmedClips.clear();
    }

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        for (Clip clip : removedClips) {
            videoOp.delete(clip);
        }

        for (Clip clip : trimmedClips) {
            // Replays the outPoint the clip holds now, as it was set during the sync.
            videoOp.changeOutPoint(clip, clip.getOutPoint());
        }
    }

    @Override
    public void syncPresenter(TimelineEditor it) {
        VideoUtilsKt.attachPresenter(this, it);
    }

    @Override
    public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object o) {
        // Entries accumulate across the syncs of one commit and are cleared by finishCommit.
        List<VideoFxClip> fxClips = presenterManager.getClips(VideoFxClip.class, true);
        long sampleTime = presenterManager.getDuration();
        for (VideoFxClip fxClip : fxClips) {
            // 只处理out point大于sampleTime的clip
            if (fxClip.getOutPoint() > sampleTime) {
                ArrayList<Clip> target;
                // A clip is trimmed only when at least two units of it lie before the duration:
                // with a duration of 1000, an inPoint of 998 passes (1000 > 999) and gets
                // setEnd(2), while an inPoint of 999 fails and is removed.
                if (sampleTime > fxClip.getInPoint() + 1) {
                    // in point小于sampleTime，直接改out point
                    fxClip.setEnd(sampleTime - fxClip.getInPoint());
                    target = trimmedClips;
                } else {
                    // in point和out point都大于sampleTime，直接删掉
                    presenterManager.removeClip(fxClip);
                    target = removedClips;
                }
                // Recorded after the timeline edit, so the stored clip already holds its new end.
                target.add(fxClip);
            }
        }
    }

    @Override
    public boolean isSyncable() {
        return true;
    }

    @Override
    public boolean isIgnoreSync() {
        VideoUtilsKt.consumeBack(this);
        return false;
    }

    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> ops = new ArrayList<>();
        for (Clip clip : removedClips) {
            ops.add(new DeleteOp(clip));
        }
        for (Clip clip : trimmedClips) {
            ops.add(new ChangeTimeOp(clip));
        }
        return ops;
    }
}
