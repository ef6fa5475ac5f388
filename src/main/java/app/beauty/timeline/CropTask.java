/*
 * Center-crops a grabbed frame to the expected output size off the main thread. It then posts the
 * cropped bitmap to the main handler, where the callback's deliver stores the bitmap and wakes the
 * waiting caller.
 */
package app.beauty.timeline;

import android.graphics.Bitmap;
import android.util.Size;

import app.util.store.AppContext;

public final class CropTask implements Runnable {
    public final Bitmap sourceBitmap;
    public final Size targetSize;
    public final ImageGrabCallback callback;

    @Override
    public final void run() {
        ImageGrabCallback callback = this.callback;
        Bitmap sourceBitmap = this.sourceBitmap;
        Size targetSize = this.targetSize;

        // Center-crop the grabbed frame to the expected size
        Bitmap cropped = Bitmap.createBitmap(sourceBitmap,
                (sourceBitmap.getWidth() - targetSize.getWidth()) / 2,
                (sourceBitmap.getHeight() - targetSize.getHeight()) / 2, targetSize.getWidth(),
                targetSize.getHeight());

        // Delivery is posted to the main handler, so the release-task rescheduling in deliver
        // happens on the main thread.
        AppContext
                .MainHandlerHolder.INSTANCE.mainHandler.post(
                        () -> callback.deliver(cropped)
                );
    }

    public CropTask(ImageGrabCallback callback, Bitmap sourceBitmap, Size targetSize) {
        this.callback = callback;
        this.sourceBitmap = sourceBitmap;
        this.targetSize = targetSize;
    }
}
