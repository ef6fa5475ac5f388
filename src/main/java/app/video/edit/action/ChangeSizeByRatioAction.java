/*
 * Deferred Function0 that changes the canvas to a new aspect ratio. Playback resizes first, and
 * the seek presenter then rescales clips from the old to the new dimensions. The touch view, clip
 * matrices and op manager are updated afterwards.
 */
package app.video.edit.action;

import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;

import kotlin.jvm.functions.Function0;

public final class ChangeSizeByRatioAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final float ratio;

    public ChangeSizeByRatioAction(VideoEditPresenter presenter, float ratio) {
        this.presenter = presenter;
        this.ratio = ratio;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        float ratio = this.ratio;
        // The old size must be read before changeSize, because afterwards getVideoWidth and
        // getVideoHeight return the new size, which resize needs as its other pair of arguments.
        int width = presenter.playbackController.getVideoWidth();
        int height = presenter.playbackController.getVideoHeight();
        presenter.playbackController.changeSize(presenter.seekPresenter.getAllVideos(), ratio);
        int nwidth = presenter.playbackController.getVideoWidth();
        int nheight = presenter.playbackController.getVideoHeight();
        presenter.seekPresenter.resize(ratio, nwidth, nheight, width, height, presenter.playbackController.getOriginVideoWidth(), presenter.playbackController.getOriginVideoHeight(), ChangeSizeType.NORMAL);
        presenter.getTouchView().setVideoMatrix(presenter.playbackController.getVideoWidth(), presenter.playbackController.getVideoHeight());
        presenter.getTouchView().invalidate();
        presenter.playbackController.changeClipMatrix(presenter.seekPresenter.getAllClips());
        presenter.opManager.changeSize(ratio);
        return null;
    }
}
