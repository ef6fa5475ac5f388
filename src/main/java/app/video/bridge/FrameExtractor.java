/*
 * Declares frame retrieval by path at a millisecond time, interruptible, with a close() call.
 */
package app.video.bridge;

import android.graphics.Bitmap;

public interface FrameExtractor {

    Bitmap extractFrame(String path, long timeMs) throws InterruptedException;

    void close();
}
