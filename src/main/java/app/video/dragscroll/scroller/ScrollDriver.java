/*
 * Frame loop that posts itself on the view's animation timing and calls every tick listener in
 * each run.
 */
package app.video.dragscroll.scroller;

import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ScrollDriver implements Runnable {

    public final View view;

    public final List<ScrollTickListener> tickListeners;

    public boolean running;

    public boolean pending;

    public ScrollDriver(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.tickListeners = new ArrayList();
    }

    @Override
    public void run() {
        pending = false;
        running = true;
        // Listeners must not be added or removed during a tick, since changing the list while
        // iterating it throws ConcurrentModificationException.
        for (ScrollTickListener scrollTickListener : tickListeners) {
            scrollTickListener.tick(this);
        }

        running = false;
        // Frames requested while listeners were ticking were only flagged, so this single repost
        // serves all of them.
        if (pending) {
            view.removeCallbacks(this);
            ViewCompat.postOnAnimation(view, this);
        }
    }

    public final void requestFrame() {
        view.invalidate();
        if (running) {
            pending = true;
        } else {
            // Removing the callback before posting keeps at most one run queued, however many
            // frames are requested.
            view.removeCallbacks(this);
            ViewCompat.postOnAnimation(view, this);
        }
    }

    public final int getScrollX() {
        return view.getScrollX();
    }

    public final int getScrollY() {
        return view.getScrollY();
    }
}
