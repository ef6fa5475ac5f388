/*
 * Posted to the main thread by the TimelineFrameGrabber constructor, it stores the streaming
 * context instance in the owner and then releases the latch the constructor is waiting on.
 */
package app.beauty.timeline;

import com.meicam.sdk.NvsStreamingContext;

import java.util.concurrent.CountDownLatch;

public final class ContextInitTask implements Runnable {
    public final TimelineFrameGrabber owner;
    public final CountDownLatch latch;

    @Override
    public final void run() {
        TimelineFrameGrabber owner = this.owner;
        CountDownLatch latch = this.latch;

        owner.streamingContext = NvsStreamingContext.getInstance();
        // The countdown comes after the assignment, so the thread that returns from await sees the
        // context already set.
        latch.countDown();
    }

    public ContextInitTask(TimelineFrameGrabber owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }
}
