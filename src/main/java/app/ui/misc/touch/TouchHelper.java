/*
 * Holds touch state for gesture detection: the platform touch slop, the pending event, and flags
 * for tracking, movement and long press. It owns a main-looper handler whose callback reports long
 * presses. cancelPending drops every queued message, so a scheduled long press will not fire.
 */
package app.ui.misc.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class TouchHelper {

    public TouchListener callback;
    public final Handler handler;
    public boolean longPressTriggered;
    public MotionEvent pendingEvent;
    public int touchSlop;
    public boolean tracking;
    public boolean moved;

    public TouchHelper(final Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        // The slop is given in pixels for this context's display: the distance a touch can move
        // before it counts as a scroll.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Looper mainLooper = Looper.getMainLooper();
        // The handler is built on the main looper, so the long-press callback runs on the UI
        // thread whichever thread creates the helper.
        this.handler = new Handler(mainLooper, new TouchHandlerCallback(this));
    }

    public final void cancelPending() {
        // A null token removes all pending callbacks and messages on this handler.
        this.handler.removeCallbacksAndMessages((Object) null);
    }

    @Keep
    public interface TouchListener {
        void onDown(MotionEvent p0);

        void onFling(MotionEvent p0, MotionEvent p1);

        void onLongPress(MotionEvent p0);

        void onScroll(MotionEvent p0, MotionEvent p1);
    }
}
