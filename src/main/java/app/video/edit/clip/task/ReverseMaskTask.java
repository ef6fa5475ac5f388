/*
 * Main-thread step of a reverse. It asks the mask presenter to prepare recognize resources for the
 * reversed video, with a ReverseCompleteCallback that refreshes the timeline, runs the owner's
 * clip reverse and clears mask tasks. The reversed video must be a RecognizeTrack, or the cast
 * throws.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.video.editor.timeline.TimelineEditor;
import recognize.mask.RecognizeTrack;

public final /* synthetic */ class ReverseMaskTask implements Runnable {
    public final /* synthetic */ MaskPresenter maskPresenter;
    public final /* synthetic */ Video reverseVideo;
    public final /* synthetic */ TimelineEditor presenterManager;
    public final /* synthetic */ ReverseTask owner;
    public final /* synthetic */ Video originVideo;
    public final /* synthetic */ ReversePop pop;

    public /* synthetic */ ReverseMaskTask(final MaskPresenter maskPresenter, final Video reverseVideo, final TimelineEditor presenterManager, final ReverseTask owner, final Video originVideo, final ReversePop pop) {
        this.maskPresenter = maskPresenter;
        this.reverseVideo = reverseVideo;
        this.presenterManager = presenterManager;
        this.owner = owner;
        this.originVideo = originVideo;
        this.pop = pop;
    }

    @Override
    public final void run() {
        final MaskPresenter maskPresenter = this.maskPresenter;
        final Video reverseVideo = this.reverseVideo;
        final TimelineEditor presenterManager = this.presenterManager;
        final ReverseTask owner = this.owner;
        final Video originVideo = this.originVideo;
        final ReversePop pop = this.pop;
        // The arguments true and null match those ClearMaskApplyTask passes, so both flows prepare
        // resources the same way.
        maskPresenter.prepareResource((RecognizeTrack) reverseVideo, true, new ReverseCompleteCallback(presenterManager, owner, reverseVideo, originVideo, pop, maskPresenter), null);
    }
}
