/*
 * Puts the owning presenter's timeline into picture-in-picture drawer mode when run, for use as a
 * deferred task posted to a handler.
 */
package app.editor.clip.action;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

public final class PicInPicModeRunnable implements Runnable {
    public final VideoEditSubtitlePresenter owner;

    public PicInPicModeRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter) {
        this.owner = videoEditSubtitlePresenter;
    }

    @Override
    public final void run() {
        this.owner.timeline.setDrawerMode(DrawerMode.PIC_IN_PIC);
    }
}
