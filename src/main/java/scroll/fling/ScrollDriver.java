/*
 * Runs its registered FrameListeners once per posted animation frame for a view. requestFrame
 * invalidates the view and posts this runnable on the next animation frame, removing any pending
 * post first so at most one run is queued. When requestFrame is called from inside a listener
 * during run, it only marks a rerun, and run posts again after all listeners finish.
 */
package scroll.fling;

import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ScrollDriver implements Runnable {

    public final View view;

    /**
     * run iterates this list directly, so adding or removing a listener from inside onFrame throws
     * ConcurrentModificationException.
     */
    public final List<FrameListener> listeners;
    public boolean pendingRerun;
    public boolean running;

    public ScrollDriver(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.listeners = new ArrayList();
    }

    public final int scrollX() {
        return this.view.getScrollX();
    }

    public final int scrollY() {
        return this.view.getScrollY();
    }

    public final void requestFrame() {
        this.view.invalidate();
        if (this.running) {
            this.pendingRerun = true;
            return;
        }
        this.view.removeCallbacks(this);
        ViewCompat.postOnAnimation(this.view, this);
    }

    @Override // java.lang.Runnable
    public void run() {
        this.running = true;
        this.pendingRerun = false;
        for (FrameListener frameListener : this.listeners) {
            frameListener.onFrame(this);
        }
        this.running = false;
        if (this.pendingRerun) {
            this.view.removeCallbacks(this);
            ViewCompat.postOnAnimation(this.view, this);
        }
    }
}
