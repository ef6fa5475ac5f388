/*
 * Wraps a mask item callback so the timeline zoom is reset before the wrapped callback receives
 * the recognized track. The wrapped callback therefore always runs after the reset.
 */
package background.layer;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.RecognizeTrack;
import app.video.edit.action.VideoEditPresenter;

public final class MaskListenerWrapper implements MaskPresenter.ItemCallback {
    public final MaskPresenter.ItemCallback callback;
    public final VideoEditPresenter presenter;

    public MaskListenerWrapper(VideoEditPresenter videoEditPresenter, MaskPresenter.ItemCallback itemCallback) {
        this.presenter = videoEditPresenter;
        this.callback = itemCallback;
    }

    @Override
    public void onItem(RecognizeTrack recognizeTrack) {
        this.presenter.seekPresenter.resetZoom();
        this.callback.onItem(recognizeTrack);
    }
}
