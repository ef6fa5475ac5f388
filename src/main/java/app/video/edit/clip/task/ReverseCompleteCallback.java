/*
 * Completes a reverse after the mask presenter has prepared resources for the reversed video. It
 * refreshes the timeline, asks the owning ReverseTask to reverse the clips with the reversed and
 * original videos and the popup, then clears the mask presenter's tasks. The delivered track is
 * not read.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.video.editor.timeline.TimelineEditor;
import recognize.mask.RecognizeTrack;

public final class ReverseCompleteCallback implements MaskPresenter.ItemCallback {
    public final TimelineEditor presenterManager;
    public final ReverseTask owner;
    public final Video reverseVideo;
    public final Video originVideo;
    public final ReversePop pop;
    public final MaskPresenter maskPresenter;

    @Override
    public void onItem(RecognizeTrack recognizeTrack) {
        presenterManager.refreshTimeline();
        owner.reverseClips(reverseVideo, originVideo, pop);
        maskPresenter.clearTasks();
    }

    public ReverseCompleteCallback(TimelineEditor presenterManager, ReverseTask owner, Video reverseVideo, Video originVideo, ReversePop pop, MaskPresenter maskPresenter) {
        this.presenterManager = presenterManager;
        this.owner = owner;
        this.reverseVideo = reverseVideo;
        this.originVideo = originVideo;
        this.pop = pop;
        this.maskPresenter = maskPresenter;
    }
}
