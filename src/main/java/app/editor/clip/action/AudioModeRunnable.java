/*
 * Switches the owning presenter's timeline to audio drawer mode when run, so the switch can be
 * posted to a handler and performed later.
 */
package app.editor.clip.action;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

public final class AudioModeRunnable implements Runnable {
    public final VideoEditSubtitlePresenter owner;

    public AudioModeRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter) {
        this.owner = videoEditSubtitlePresenter;
    }

    @Override
    public final void run() {
        this.owner.timeline.setDrawerMode(DrawerMode.AUDIO);
    }
}
