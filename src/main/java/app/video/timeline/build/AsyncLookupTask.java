/*
 * Runnable that fetches the audio duration of one path through TimelineBuilder, stores it in the
 * shared reference, then releases the latch.
 */
package app.video.timeline.build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncLookupTask implements Runnable {
    public final AtomicReference result;
    public final String path;
    public final CountDownLatch latch;

    public AsyncLookupTask(AtomicReference result, String path, CountDownLatch latch) {
        this.result = result;
        this.path = path;
        this.latch = latch;
    }

    @Override
    public final void run() {
        AtomicReference result = this.result;
        String path = this.path;
        CountDownLatch countDownLatch = this.latch;
        result.set(TimelineBuilder.getAudioDuration(path));
        // Counting down after the set makes the value visible to the waiting thread; if the lookup
        // throws, the latch is never released.
        countDownLatch.countDown();
    }
}
