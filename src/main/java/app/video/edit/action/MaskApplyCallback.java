/*
 * Mask DoneCallback that runs auto segmentation on the given clips at the current playback
 * position. It then clears the seek view's selection, hands the seek view the presenter's pending
 * segments, and empties that pending list.
 */
package app.video.edit.action;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import java.util.List;

public final class MaskApplyCallback implements MaskPresenter.DoneCallback {
    public final VideoEditPresenter.MaskSegOpWriter host;
    public final List clips;

    public MaskApplyCallback(VideoEditPresenter.MaskSegOpWriter host, List clips) {
        this.host = host;
        this.clips = clips;
    }

    @Override
    public final void onDone() {
        VideoEditPresenter.MaskSegOpWriter writer = this.host;
        List clipList = this.clips;
        VideoEditPresenter presenter = writer.presenter;
        presenter.maskPresenter.doSeekMaskAutoSeg(clipList, presenter.playbackController.getCurrentPosition());
        writer.presenter.seekView.getPresenter().deselectAll();
        writer.presenter.seekView.getPresenter().setRecognizeTracks(writer.presenter.pendingSegs);
        // The list is cleared after it is handed over, so the same pending segments are not
        // applied again on a later done call.
        writer.presenter.pendingSegs.clear();
    }
}
