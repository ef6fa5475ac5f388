/*
 * Runnable that saves one grabbed frame through the grabber's ExtendedStore. This lets PoolGrabber
 * hand the disk write to an executor and return the bitmap at once.
 */
package recognize.grab;

import android.graphics.Bitmap;

import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import kotlin.jvm.internal.Intrinsics;

public final class CacheFrameTask implements Runnable {
    public final PoolGrabber grabber;
    public final String path;
    public final long frame;
    public final Bitmap bitmap;

    public CacheFrameTask(PoolGrabber grabber, String path, long frame, Bitmap bitmap) {
        this.grabber = grabber;
        this.path = path;
        this.frame = frame;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PoolGrabber grabber = this.grabber;
        String path = this.path;
        long frame = this.frame;
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNullParameter(grabber, "this$0");
        Intrinsics.checkNotNullParameter(path, "$path");
        // Only RecognizerSaveException is caught and printed, so a failed save never reaches
        // whoever grabbed the frame. Other exceptions still escape run.
        try {
            grabber.fileManager.saveBitmap(path, frame, bitmap);
        } catch (RecognizerSaveException e) {
            e.printStackTrace();
        }

    }
}
