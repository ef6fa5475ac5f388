/*
 * Runnable that clears the paused flag on the toucher's timeline state and redraws, so RulerDrawer
 * stops drawing its per-frame markers.
 */
package app.seek.scroll;

import com.eltator.library.video.widget.seek.module.scroller.ScrollerToucher;

import app.video.keyframe.adjust.TimelineController;

public final class HideRulerTask implements Runnable {
    public final ScrollerToucher toucher;

    public HideRulerTask(ScrollerToucher toucher) {
        this.toucher = toucher;
    }

    @Override
    public final void run() {
        ((TimelineController) toucher.touchState).paused = false;
        toucher.seekView.invalidate();
    }
}
