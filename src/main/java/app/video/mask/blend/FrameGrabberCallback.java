/*
 * Adapts the video engine's image-grabber callback to the pop's callback type: when the engine
 * calls onImageGrabbedArrived, only the bitmap goes on and the timestamp is dropped.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import com.meicam.sdk.NvsStreamingContext;

/**
 * Hands the frame that a FrameGrabPop's grab returns to the grab's callback.
 */
public final class FrameGrabberCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final FrameGrabPop pop;
    public final FrameGrabPop.ImageGrabCallback callback;

    public FrameGrabberCallback(FrameGrabPop pop, FrameGrabPop.ImageGrabCallback callback) {
        this.pop = pop;
        this.callback = callback;
    }

    @Override
    public void onImageGrabbedArrived(Bitmap bitmap, long timestamp) {
        callback.onImageGrabbed(bitmap);
    }
}
