/*
 * Reacts to a mask item. It tells the timeline the mask changed, refreshes the player and redraws
 * the seek view, in that order.
 */
package app.video.edit.action;

import recognize.mask.RecognizeTrack;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

public final class MaskChangeListener implements MaskPresenter.ItemCallback {
    public final VideoEditPresenter presenter;

    public MaskChangeListener(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public final void onItem(RecognizeTrack recognizeTrack) {
        VideoEditPresenter videoEditPresenter = this.presenter;
        videoEditPresenter.seekPresenter.notifyMaskChanged();
        videoEditPresenter.playbackController.refresh();
        videoEditPresenter.seekView.invalidate();
    }
}
