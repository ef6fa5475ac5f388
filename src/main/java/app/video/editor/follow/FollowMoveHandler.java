/*
 * Keeps follow clips in step when the clip they follow changes. onClipSync finds the follow clips
 * bound to the synced clip and deletes them if that clip has left every track. Otherwise it
 * re-clamps their follow range and timeline span, may move them to another track, and sorts each
 * into one of three sets. applyCommit replays those sets on a VideoOp and getOps turns them into
 * ops, both in the order time change, track move, delete. finishCommit empties the sets, and
 * subclasses decide when and how a track move happens.
 */
package app.video.editor.follow;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.follow.IFollowClip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeTimeOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChildMoveOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.DeleteOp;

import app.video.util.VideoUtilsKt;
import app.sync.SyncTarget;
import app.video.op.VideoOp;
import app.video.editor.timeline.TimelineEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 主clip变化后同步更新follow clip的时间和轨道
 *
 * @param <FOLLOW_CLIP> 跟踪的clip，该clip有与其他clip绑定的followClip功能
 */
public abstract class FollowMoveHandler<FOLLOW_CLIP extends IFollowClip> implements SyncTarget {
    /**
     * Shared with the clip set that matched these clips; each processed clip has its match removed
     * from it.
     */
    public final FollowClipSet<FOLLOW_CLIP> notes;
    /**
     * These sets collect changes across syncs until finishCommit; both delete paths take the clip
     * out of the other two sets first.
     */
    public final HashSet<Clip> timeChangedClips;
    public final HashSet<Clip> childMovedClips;
    public final HashSet<Clip> deletedClips;

    @Override
    public void onClipSync(TimelineEditor presenterManager, Track<?> track, Clip clip, Dirty dirty, Object extra) {
        Objects.requireNonNull(track);
        // Uses a fresh computeClips result rather than the set's snapshot, and keeps only clips
        // whose follow clip id equals the synced clip's id.
        List<Clip> list = notes.computeClips(presenterManager);
        ArrayList<Clip> clipsList = new ArrayList<>();
        for (Clip m : list) {
            FOLLOW_CLIP fc = (FOLLOW_CLIP) m;
            Clip fc2 = fc.getFollowClip();
            if (Objects.equals(fc2 == null ? null : fc2.getId(), clip.getId())) {
                clipsList.add(m);
            }
        }
        // 主图被删除了就直接删掉从图
        if (presenterManager.findTrack(clip) == null) {
            // The clips are also dropped from the match set so that none of them is treated as
            // still bound.
            deletedClips.addAll(clipsList);
            timeChangedClips.removeAll(clipsList);
            childMovedClips.removeAll(clipsList);
            presenterManager.removeClips(clipsList);
            notes.matchedClips.removeAll(clipsList);
            return;
        }

        HashMap<Track<?>, Track<?>> followTrack = new HashMap<>();
        for (Clip followBySubtitle : clipsList) {
            IFollowClip follow = (IFollowClip) followBySubtitle;
            if (deletedClips.contains(followBySubtitle)) {
                continue;
            }
            try {
                // 记录旧的属性
                long oldInPoint = followBySubtitle.getInPoint();
                long oldOutPoint = followBySubtitle.getOutPoint();
                long oldFollowClipEnd = followBySubtitle.getEnd();
                long oldFollowClipStart = followBySubtitle.getStart();

                // 更新新的属性，注意顺序
                follow.setFollowClipStart(Math.max(follow.getFollowClipStart(), clip.getStart()));
                // The follow start is clamped to no earlier than the main clip's start, and the
                // inPoint is then derived from it, so this line must run after the clamp.
                followBySubtitle.setInPoint(clip.convertGlobalTimeStamp(follow.getFollowClipStart()));
                long oldFollowClipEnd2 = follow.getFollowClipEnd();
                long oldParentClipEnd = clip.convertInternalTimeStamp(clip.getOutPoint());
                if (oldParentClipEnd < oldFollowClipEnd2) {
                    // follow clip超出主图结尾时，裁剪到主图结尾
                    follow.setFollowClipEnd(oldParentClipEnd);
                    // Example: a follow end of 5000 against an internal main out of 4000 sets the
                    // follow end to 4000 and shortens the timeline end by the global duration of
                    // the 1000 cut off.
                    followBySubtitle.setEnd(followBySubtitle.getEnd()
                            -
                            clip.convertGlobalDuration(oldFollowClipEnd2 - follow.getFollowClipEnd()));
                    follow.setFollowClipOutPoint(clip.convertGlobalTimeStamp(follow.getFollowClipEnd()));
                } else {
                    follow.setFollowClipEnd(oldFollowClipEnd2);
                    long oldFollowClipOutPoint = follow.getFollowClipOutPoint();
                    long newFollowClipOutPoint = clip.convertGlobalTimeStamp(follow.getFollowClipEnd());
                    // The end shifts by the change in follow outPoint plus the reversed change in
                    // inPoint; for example, outPoint 3000 to 3500 and inPoint 1000 to 1200 gives
                    // end + 500 - 200, which is end + 300.
                    followBySubtitle.setEnd(followBySubtitle.getEnd()
                            +
                            (newFollowClipOutPoint - oldFollowClipOutPoint)
                            + (oldInPoint - followBySubtitle.getInPoint()));
                    follow.setFollowClipOutPoint(newFollowClipOutPoint);
                }

                // A clip left with no length is marked deleted and removed from the timeline; the
                // finally block still drops its match despite the continue.
                if (followBySubtitle.getStart() >= followBySubtitle.getEnd()) {
                    followBySubtitle.setEnd(followBySubtitle.getStart());
                    timeChangedClips.remove(followBySubtitle);
                    childMovedClips.remove(followBySubtitle);
                    deletedClips.add(followBySubtitle);
                    // 时长为0，直接删除元素
                    presenterManager.removeClip(followBySubtitle);
                    continue;
                }
                // If the clamp pushed the start to or past the follow end, the old end is restored
                // and the start is put one unit before the follow end, so the follow range keeps a
                // positive length.
                if (follow.getFollowClipStart() >= follow.getFollowClipEnd()) {
                    followBySubtitle.setEnd(oldFollowClipEnd);
                    follow.setFollowClipStart(follow.getFollowClipEnd() - 1);
                    followBySubtitle.setInPoint(clip.convertGlobalTimeStamp(follow.getFollowClipStart()));
                    follow.setFollowClipOutPoint(clip.convertGlobalTimeStamp(follow.getFollowClipEnd()));
                }

                Track<?> oldFollowTrack = presenterManager.findTrack(followBySubtitle);
                // The subclass decides whether a track move is needed; a moved clip goes to
                // childMovedClips and skips the time-changed check.
                if (shouldMove(notes, oldFollowTrack, track, followBySubtitle, oldInPoint, followBySubtitle.getInPoint())) {
                    // followTrack caches each first move, so later clips whose current track is a
                    // recorded key go onto the recorded target with MOVE_TYPE.CURRENT instead of
                    // starting a new AWAY_MASTER move.
                    Track<?> currentSubtitleTrack = followTrack.get(oldFollowTrack);
                    if (currentSubtitleTrack != null) {
                        this.moveFollowTrack(presenterManager, followBySubtitle, currentSubtitleTrack, track,
                                followBySubtitle.getInPoint(), MOVE_TYPE.CURRENT);
                    } else {
                        // 该轨道第一次移动，记录移动结果供同轨道后续的clip使用
                        Pair<Track<?>, Track<?>> moveResult = this.moveFollowTrack(presenterManager, followBySubtitle, oldFollowTrack, track,
                                followBySubtitle.getInPoint(), MOVE_TYPE.AWAY_MASTER);
                        followTrack.put(moveResult.first, moveResult.second);
                    }
                    childMovedClips.add(followBySubtitle);
                } else if (oldFollowClipStart != followBySubtitle.getStart()
                        || oldFollowClipEnd != followBySubtitle.getEnd()
                        || oldInPoint != followBySubtitle.getInPoint()
                        || oldOutPoint != followBySubtitle.getOutPoint()) {
                    // Only clips whose start, end, inPoint or outPoint actually changed are
                    // recorded.
                    timeChangedClips.add(followBySubtitle);
                }
            } finally {
                // Runs for every clip that reaches the try, including the zero-length continue and
                // any exception, so each handled clip leaves the match set.
                notes.removeMatch(followBySubtitle);
            }
        }
    }

    public FollowMoveHandler(FollowClipSet<FOLLOW_CLIP> notes) {
        this.notes = notes;
        timeChangedClips = new HashSet<>();
        childMovedClips = new HashSet<>();
        deletedClips = new HashSet<>();
    }

    @Override
    public void finishCommit() {
        timeChangedClips.clear();
        childMovedClips.clear();
        deletedClips.clear();
    }

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        for (Clip clip : timeChangedClips) {
            videoOp.moveClip(clip, clip.getInPoint(), false);
            videoOp.changeOutPoint(clip, clip.getOutPoint());
        }
        List<Track<?>> list = presenterManager.getTrackList();
        for (Clip clip : childMovedClips) {
            // Track moves are replayed against the track the clip is found on at commit time.
            videoOp.moveClip(list, clip, (Track<Clip>) (Track) presenterManager.findTrack(clip), clip.getInPoint(), false);
        }
        for (Clip clip : deletedClips) {
            videoOp.delete(clip, false);
        }
        videoOp.refresh();
    }

    @Override
    public boolean isIgnoreSync() {
        VideoUtilsKt.consumeBack(this);
        return false;
    }

    @Override
    public boolean isSyncable() {
        return true;
    }

    @Override
    public List<BaseOp> getOps() {
        ArrayList<BaseOp> ops = new ArrayList<>();
        for (Clip clip : timeChangedClips) {
            ops.add(new ChangeTimeOp(clip));
        }
        for (Clip clip : childMovedClips) {
            // Every track move is recorded as AWAY_MASTER, including clips that were moved with
            // MOVE_TYPE.CURRENT during the sync.
            ops.add(new ChildMoveOp(clip, MOVE_TYPE.AWAY_MASTER));
        }
        for (Clip clip : deletedClips) {
            ops.add(new DeleteOp(clip));
        }
        return ops;
    }

    @Override
    public void syncPresenter(TimelineEditor it) {
        VideoUtilsKt.attachPresenter(this, it);
    }

    /**
     * Moves the follow clip and returns a pair: the first element is cached as the key and the
     * second as the target for later clips of the same track.
     */
    public abstract Pair<Track<?>, Track<?>> moveFollowTrack(TimelineEditor presenterManager, Clip follow,
                                                                Track<?> oldFollowTrack, Track<?> fromTrack, long timeStamp, MOVE_TYPE moveType);

    /**
     * Receives the clip's track before the move, the synced clip's track, and the inPoint before
     * and after this update.
     */
    public abstract boolean shouldMove(FollowClipSet<FOLLOW_CLIP> followClips, Track<?> oldFollowTrack, Track<?> newFollowTrack, Clip followed, long oldInPoint, long newInPoint);
}
