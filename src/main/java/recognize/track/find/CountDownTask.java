/*
 * Runnable that calls countDown on the given CoroutineCountDownLatch each time it runs; a null
 * latch fails the null check in run.
 */
package recognize.track.find;

import com.eltator.library.base.utils.coroutine.CoroutineCountDownLatch;

import kotlin.jvm.internal.Intrinsics;

public final class CountDownTask implements Runnable {
    public final CoroutineCountDownLatch countDownLatch;

    public CountDownTask(CoroutineCountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    @Override
    public void run() {
        CoroutineCountDownLatch latch = this.countDownLatch;
        Intrinsics.checkNotNullParameter(latch, "$countDownLatch");
        latch.countDown();
    }
}
