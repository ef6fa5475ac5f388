/*
 * Runnable that clears the seeking flag on the given scroller toucher when it runs.
 */
package app.seek.scroll;

import com.eltator.library.video.widget.seek.module.scroller.ScrollerToucher;

public final class ClearScrollFlagTask implements Runnable {
    public final ScrollerToucher toucher;

    public ClearScrollFlagTask(ScrollerToucher toucher) {
        this.toucher = toucher;
    }

    @Override
    public final void run() {
        toucher.seeking = false;
    }
}
