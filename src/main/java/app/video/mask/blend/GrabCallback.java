/*
 * Receives the grabbed bitmap from the streaming context and passes it to the optional inner
 * callback right away. It then posts an AuxContextReleaseTask, so the auxiliary context and its
 * timeline are torn down on the main thread after delivery.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import app.util.store.AppContext;
import com.meicam.sdk.NvsStreamingContext;

public final class GrabCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final FrameGrabPop grabPop;

    public final FrameGrabPop.ImageGrabCallback imageGrabCallback;

    public GrabCallback(FrameGrabPop this_capture, FrameGrabPop.ImageGrabCallback imageGrabCallback) {
        this.grabPop = this_capture;
        this.imageGrabCallback = imageGrabCallback;
    }

    @Override
    public final void onImageGrabbedArrived(Bitmap bitmap, long timestamp) {
        FrameGrabPop grabPop = this.grabPop;
        FrameGrabPop.ImageGrabCallback callback = this.imageGrabCallback;
        // A null inner callback drops the frame, but the context is still released below.
        if (callback != null) {
            callback.onImageGrabbed(bitmap);
        }
        AppContext.Holder.INSTANCE.mainHandler.post(new AuxContextReleaseTask(grabPop));
    }
}
