/*
 * Refreshes the editor's playback when the mask presenter reports that the first frame is
 * complete.
 */
package background.layer;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.edit.action.VideoEditPresenter;

public final class MaskCompleteListener implements MaskPresenter.FirstFrameListener {
    public final VideoEditPresenter presenter;

    public MaskCompleteListener(VideoEditPresenter videoEditPresenter) {
        this.presenter = videoEditPresenter;
    }

    @Override
    public void onComplete() {
        this.presenter.getPlaybackController().refresh();
    }
}
