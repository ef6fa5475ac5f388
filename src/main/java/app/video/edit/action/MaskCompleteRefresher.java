/*
 * Mask first-frame listener that refreshes playback once the mask presenter reports completion.
 */
package app.video.edit.action;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

public final class MaskCompleteRefresher implements MaskPresenter.FirstFrameListener {
    public final VideoEditPresenter presenter;

    public MaskCompleteRefresher(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
        this.presenter.playbackController.refresh();
    }
}
