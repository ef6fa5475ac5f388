/*
 * Receives the frame that the streaming context grabbed for one getFrame call. If the frame's
 * dimensions differ from the entry's output size, it hands the frame to a CropTask on the app
 * executor; otherwise it delivers the frame directly. deliver stores the bitmap, wakes the blocked
 * caller, and pushes the entry's release back by 20 seconds, so entries that keep being used stay
 * alive.
 */
package app.beauty.timeline;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Size;

import com.meicam.sdk.NvsStreamingContext;

import app.util.store.AppContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class ImageGrabCallback implements NvsStreamingContext.ImageGrabberCallback {
    public final Size size;
    public final AtomicReference result;
    public final CountDownLatch latch;
    public final String key;
    public final TimelineFrameGrabber.TimelineEntry entry;
    public final TimelineFrameGrabber owner;

    public final void deliver(Bitmap bitmap) {

        // The result is set before the countdown, so the thread returning from await reads the
        // bitmap and not null.
        result.set(bitmap);
        latch.countDown();
        TimelineFrameGrabber.TimelineEntry entry = this.entry;

        // Release the timeline once it has been idle for 20 seconds
        Handler handler = AppContext.MainHandlerHolder.INSTANCE.mainHandler;
        // Removing the pending release first leaves at most one per entry; for example, with two
        // grabs 5 seconds apart, the entry is released 25 seconds after the first grab.
        handler.removeCallbacks(entry.releaseTask);
        handler.postDelayed(entry.releaseTask, 20000L);
    }

    @Override
    public void onImageGrabbedArrived(Bitmap bitmap, long timestamp) {
        // size is the output size before alignment, so frames from an aligned timeline that came
        // out larger go through the crop.
        if (bitmap.getWidth() != size.getWidth() || bitmap.getHeight() != size.getHeight()) {
            AppContext.MainHandlerHolder.INSTANCE.executor.execute(
                    new CropTask(this, bitmap, size));
        } else {
            deliver(bitmap);
        }
    }

    public ImageGrabCallback(TimelineFrameGrabber owner, Size args, AtomicReference result, CountDownLatch latch, String key, TimelineFrameGrabber.TimelineEntry entry) {
        this.owner = owner;
        this.size = args;
        this.result = result;
        this.latch = latch;
        this.key = key;
        this.entry = entry;
    }
}
