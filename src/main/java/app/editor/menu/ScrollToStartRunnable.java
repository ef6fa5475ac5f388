/*
 * Runnable that scrolls the toolbar's horizontal scroll view all the way to its left edge when
 * run.
 */
package app.editor.menu;

import android.widget.HorizontalScrollView;

public final class ScrollToStartRunnable implements Runnable {
    public final OpToolbar toolbar;

    public ScrollToStartRunnable(OpToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override public final void run() {
        toolbar.scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
    }
}
