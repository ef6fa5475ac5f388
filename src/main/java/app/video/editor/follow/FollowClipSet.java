/*
 * Tracks which follow clips are bound to a synced clip. syncPresenter snapshots the follow clips
 * from the subclass's computeClips and empties matchedClips; each onClipSync then adds every
 * snapshot clip whose follow clip id matches the synced clip. FollowMoveHandler later drops
 * entries through removeMatch as it processes each clip.
 */
package app.video.editor.follow;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;

import app.video.util.VideoUtilsKt;
import app.sync.SyncTarget;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 维护follow clip和真实clip的匹配关系
 */
public abstract class FollowClipSet<FOLLOW_CLIP extends IFollowClip> implements SyncTarget {
    /**
     * A set, so a clip matched by several syncs of the same id is held once; it is emptied only by
     * syncPresenter.
     */
    public final HashSet<Clip> matchedClips = new HashSet<>();
    public final ArrayList<Clip> followClips = new ArrayList<>();

    @Override
    public void finishCommit() {
    }

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        VideoUtilsKt.attachPresenter(this, presenterManager);
        matchedClips.clear();
        followClips.clear();
        followClips.addAll(this.computeClips(presenterManager));
    }

    public abstract List<Clip> computeClips(TimelineEditor presenterManager);

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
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
    public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object o) {
        // A String extra replaces the clip's own id, so the match can be made against an id other
        // than the synced clip's.
        Object clipId = clip.getId();
        if (o instanceof String) {
            clipId = o;
        }
        for (Clip m : followClips) {
            Clip c = m;
            // A clip with no follow clip yields a null id, which matches only when the id compared
            // against is also null.
            Clip fc = ((IFollowClip) c).getFollowClip();
            Object fid = fc == null ? null : fc.getId();
            if (Objects.equals(fid, clipId)) {
                matchedClips.add(c);
            }
        }
    }

    @Override
    public List<BaseOp> getOps() {
        return null;
    }

    /**
     * 移除匹配关系
     */
    public final void removeMatch(Clip followClip) {
        matchedClips.remove(followClip);
    }
}
