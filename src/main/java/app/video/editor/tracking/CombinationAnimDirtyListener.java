/*
 * Updates a video's combined animation when the video's start, end or speed changes, following the
 * same steps as the caption listener. onClipSync notes the in, out and complex durations and
 * refreshes the animation through the TimelineEditor. If any duration differs afterwards, it marks
 * the video in dirtyVideos. applyCommit reapplies each marked video's animation through VideoOp,
 * getOps yields one ChangeAnimeOp per marked video, and finishCommit clears the set.
 */
package app.video.editor.tracking;

import kotlin.collections.CollectionsKt;
import app.sync.SyncTarget;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeAnimeOp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class CombinationAnimDirtyListener implements SyncTarget {
    public final HashSet<Video> dirtyVideos = new HashSet<>();

    public void finishCommit() {
        dirtyVideos.clear();
    }

    public void onClipSync(final TimelineEditor presenterManager, final Track<?> clipTrack, final Clip clip, final Dirty dirty, final Object data) {
        final Video video = (Video) clip;
        // A video with an empty combined animation is skipped before any refresh.
        if (video.getCombinAnim().isEmpty()) return;
        final CombinationAnim oldCombinAnim = video.getCombinAnim();
        // A missing part is recorded as null rather than as a duration. That way, losing or
        // gaining a part also counts as a change.
        final Long inDuration = oldCombinAnim.getInAnim() == null ? null : oldCombinAnim.getInAnim().getDuration();
        final Long outDuration = oldCombinAnim.getOutAnim() == null ? null : oldCombinAnim.getOutAnim().getDuration();
        final Long comDuration = oldCombinAnim.getComplexAnim() == null ? null : oldCombinAnim.getComplexAnim().getDuration();
        presenterManager.refreshVideoAnim(video);

        final CombinationAnim newCombinAnim = video.getCombinAnim();
        final Long oi = newCombinAnim.getInAnim() == null ? null : newCombinAnim.getInAnim().getDuration();
        final Long oo = newCombinAnim.getOutAnim() == null ? null : newCombinAnim.getOutAnim().getDuration();
        final Long oc = newCombinAnim.getComplexAnim() == null ? null : newCombinAnim.getComplexAnim().getDuration();

        // Objects.equals compares the boxed Long values and treats two nulls as equal. For
        // example, 500000 before and null after marks the video, while null both times does not.
        if (!Objects.equals(inDuration, oi) || !Objects.equals(outDuration, oo) || !Objects.equals(comDuration, oc))
            dirtyVideos.add(video);
    }

    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        for (final Video video : dirtyVideos) {
            videoOp.applyAnime(video);
        }
    }

    @Override
    public boolean isIgnoreSync() {
        return true;
    }

    @Override
    public boolean isSyncable() {
        return false;
    }

    @Override
    public List<BaseOp> getOps() {
        final ArrayList<BaseOp> allTrace = new ArrayList<>();
        for (final Video video : dirtyVideos) {
            // Each op carries a single-element list holding only this video's id.
            allTrace.add(new ChangeAnimeOp(CollectionsKt.listOf(((Clip) video).getId())));
        }
        return allTrace;
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        VideoUtilsKt.attachPresenter(this, presenterManager);
    }
}
