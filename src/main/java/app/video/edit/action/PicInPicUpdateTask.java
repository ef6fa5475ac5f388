/*
 * Runnable that asks the presenter to pulse the matrix of one picture-in-picture clip, passing
 * false as the second argument.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.clip.PicInPic;

public final class PicInPicUpdateTask implements Runnable {
    public final VideoEditPresenter presenter;
    public final PicInPic clip;

    public PicInPicUpdateTask(VideoEditPresenter presenter, PicInPic picInPic) {
        this.presenter = presenter;
        this.clip = picInPic;
    }

    @Override
    public final void run() {
        this.presenter.pulseClipMatrix(clip, false);
    }
}
