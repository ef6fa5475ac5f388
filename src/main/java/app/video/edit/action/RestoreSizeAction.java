/*
 * Deferred Function0 that sets the canvas to explicit pixel dimensions and rescales clips from the
 * old size with the RESTORE_4K resize type. It then refreshes the touch view and the clip
 * matrices.
 */
package app.video.edit.action;

import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;

import kotlin.jvm.functions.Function0;

public final class RestoreSizeAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final int width;
    public final int height;
    public final int oldWidth;
    public final int oldHeight;

    public RestoreSizeAction(VideoEditPresenter presenter, int width, int height, int oldWidth, int oldHeight) {
        this.presenter = presenter;
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        int width = this.width;
        int height = this.height;
        int oldWidth = this.oldWidth;
        int oldHeight = this.oldHeight;
        // Playback is resized before the seek presenter, so the touch view reads the new playback
        // size below.
        presenter.playbackController.changeSize(presenter.seekPresenter.getAllVideos(), width, height);
        // The ratio is derived from the target size; for example, 3840 by 2160 gives 3840/2160 ≈
        // 1.778, and the 1.0f factor leaves it unchanged.
        presenter.seekPresenter.resize(((float) width) * 1.0f / ((float) height), width, height, oldWidth, oldHeight, presenter.playbackController.getOriginVideoWidth(), presenter.playbackController.getOriginVideoHeight(), ChangeSizeType.RESTORE_4K);
        presenter.getTouchView().setVideoMatrix(presenter.playbackController.getVideoWidth(), presenter.playbackController.getVideoHeight());
        presenter.getTouchView().invalidate();
        presenter.playbackController.changeClipMatrix(presenter.seekPresenter.getAllClips());
        return null;
    }
}
