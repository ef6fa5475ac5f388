/*
 * Grab callback that forwards the bitmap to the optional inner callback and then posts a
 * TimelineReleaseTask. That task removes the timeline directly from the auxiliary context before
 * destroying the context.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import app.util.store.AppContext;
import com.meicam.sdk.NvsStreamingContext;

public final class GrabberCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final FrameGrabPop grabPop;

    public final FrameGrabPop.ImageGrabCallback imageGrabCallback;

    public GrabberCallback(FrameGrabPop this_capture, FrameGrabPop.ImageGrabCallback imageGrabCallback) {
        this.grabPop = this_capture;
        this.imageGrabCallback = imageGrabCallback;
    }

    @Override
    public final void onImageGrabbedArrived(Bitmap bitmap, long timestamp) {
        FrameGrabPop grabPop = this.grabPop;
        FrameGrabPop.ImageGrabCallback callback = this.imageGrabCallback;
        if (callback != null) {
            callback.onImageGrabbed(bitmap);
        }
        // Release is posted even when no callback was given, so the context is freed in both
        // cases.
        AppContext.Holder.INSTANCE.mainHandler.post(new TimelineReleaseTask(grabPop));
    }
}
