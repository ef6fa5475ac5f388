/*
 * Posted on the main handler by TrackingStickerTouchHandler when a key frame icon is pressed, and
 * run once the delay passes without being removed.
 */
package app.tracking.stickeradjust;

import kotlin.jvm.internal.Intrinsics;

public final class LongPressRunnable implements Runnable {
    public final TrackingStickerTouchHandler touchHandler;

    public LongPressRunnable(TrackingStickerTouchHandler trackingStickerTouchHandler) {
        this.touchHandler = trackingStickerTouchHandler;
    }

    @Override
    public final void run() {
        TrackingStickerTouchHandler trackingStickerTouchHandler = this.touchHandler;
        Intrinsics.checkNotNullParameter(trackingStickerTouchHandler, "this$0");
        trackingStickerTouchHandler.dragging = true;

        // With the flag cleared, lifting the finger finishes the move instead of scrolling to the
        // key frame.
        trackingStickerTouchHandler.longPressPending = false;
    }
}
