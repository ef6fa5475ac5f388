/*
 * Deferred Function0 that rotates a clip in the seek presenter, redraws the touch view, then
 * applies the same rotation in playback and passes it to the op manager.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.functions.Function0;

public final class ClipRotateAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final Clip clip;

    public ClipRotateAction(VideoEditPresenter presenter, Clip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public final Object invoke() {
        VideoEditPresenter presenter = this.presenter;
        Clip clip = this.clip;
        presenter.seekPresenter.rotateClip(clip);
        presenter.getTouchView().invalidate();
        presenter.playbackController.rotate(clip);
        presenter.opManager.rotate(clip);
        return null;
    }
}
