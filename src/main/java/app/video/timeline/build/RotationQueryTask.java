/*
 * Runnable that asks the streaming context for one file's info, stores the rotation of its first
 * video stream in the shared reference, then releases the latch so a waiting thread can read the
 * value.
 */
package app.video.timeline.build;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class RotationQueryTask implements Runnable {

    public final AtomicReference result;
    public final String path;
    public final CountDownLatch latch;

    public RotationQueryTask(AtomicReference result, String path, CountDownLatch latch) {
        this.result = result;
        this.path = path;
        this.latch = latch;
    }

    @Override
    public final void run() {
        AtomicReference result = this.result;
        String path = this.path;
        CountDownLatch countDownLatch = this.latch;
        NvsAVFileInfo fileInfo =
                NvsStreamingContext.getInstance().getAVFileInfo(path);
        int rotation;
        // When no file info comes back, the rotation falls back to 0, so the waiter still gets a
        // value and is released.
        if (fileInfo != null) {
            rotation = fileInfo.getVideoStreamRotation(0);
        } else {
            rotation = 0;
        }
        result.set(rotation);
        // Counting down after the set makes the rotation visible to the thread waiting on the
        // latch.
        countDownLatch.countDown();
    }

}
