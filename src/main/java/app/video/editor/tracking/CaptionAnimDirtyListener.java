/*
 * Updates caption animation timing after a caption's start, end or speed changes;
 * ClipListenerManager registers it for those flags on Caption. onClipSync refreshes the animation
 * through the TimelineEditor. When an in, out or loop duration comes out different, it collects
 * the caption. applyCommit sends each collected caption's durations to VideoOp, getOps builds one
 * ChangeCaptionTextAndStyleOp per caption, and finishCommit empties the set.
 */
package app.video.editor.tracking;

import app.sync.SyncTarget;
import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.track.Track;
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeCaptionTextAndStyleOp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class CaptionAnimDirtyListener implements SyncTarget {
    /**
     * Holds captions whose durations changed since the last finishCommit. Because it is a HashSet,
     * a caption flagged by several syncs appears once.
     */
    public final HashSet<Caption> dirtyCaptions = new HashSet<>();

    @Override
    public void finishCommit() {
        dirtyCaptions.clear();
    }

    @Override
    public void onClipSync(final TimelineEditor presenterManager, final Track<?> clipTrack, final Clip clip, final Dirty dirty, final Object data) {
        // A caption with no CaptionAnim, or one with no in, out or loop part, needs no refresh and
        // is skipped.
        final boolean captionAnims = ((Caption) clip).getCaptionAnim() != null
                && (((Caption) clip).getCaptionAnim().hasInAnim() || ((Caption) clip).getCaptionAnim().hasOutAnim()
                || ((Caption) clip).getCaptionAnim().hasLoopAnim())
        ;

        if (!captionAnims) return;

        final Caption caption = (Caption) clip;
        final CaptionAnim old = caption.getCaptionAnim();
        // The durations are read before the refresh so they can be compared afterwards. The anim
        // is then fetched again so the comparison sees whatever the caption holds after the
        // refresh.
        final long inDuration = old.getInAnimDurationMicroSec(), outDuration = old.getOutAnimDurationMicroSec(),
                loopDuration = old.getLoopAnimDurationMicroSec();
        presenterManager.refreshCaptionAnim((Caption) clip);

        final CaptionAnim new_ = caption.getCaptionAnim();
        // Example: in 500000 and out 300000 before the refresh, and in 400000 after it, adds the
        // caption. If all three durations are equal, no op is produced.
        if (inDuration != new_.getInAnimDurationMicroSec() || outDuration != new_.getOutAnimDurationMicroSec()
                || loopDuration != new_.getLoopAnimDurationMicroSec()) {
            dirtyCaptions.add((Caption) clip);
        }
    }

    @Override
    public void applyCommit(TimelineEditor presenterManager, VideoOp videoOp) {
        for (final Caption caption : dirtyCaptions) {
            // a loop animation passes its own duration with type 4, otherwise in/out durations with type 3
            final boolean hasLoop = caption.getCaptionAnim().hasLoopAnim();
            // Example: a 1000000 loop gives (1000000, 0, 4). With no loop, in 400000 and out
            // 300000 give (400000, 300000, 3).
            final long inDuration = hasLoop ? caption.getCaptionAnim().getLoopAnimDurationMicroSec()
                    : caption.getCaptionAnim().getInAnimDurationMicroSec();
            final long outDuration = hasLoop ? 0 : caption.getCaptionAnim().getOutAnimDurationMicroSec();
            videoOp.captionAnimDuration(caption, inDuration, outDuration, hasLoop ? 4 : 3);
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
        for (final Caption caption : dirtyCaptions) {
            allTrace.add(new ChangeCaptionTextAndStyleOp(caption));
        }
        return allTrace;
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        VideoUtilsKt.attachPresenter(this, presenterManager);
    }
}
