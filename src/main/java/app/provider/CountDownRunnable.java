/*
 * Runs a function and then counts down a latch, so a thread waiting on the latch resumes once the
 * function has returned.
 */
package app.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

public final class CountDownRunnable implements Runnable {
    public final Function0 func;
    public final CountDownLatch await;

    @Override
    public final void run() {
        Function0 function0 = this.func;
        CountDownLatch countDownLatch = this.await;
        Intrinsics.checkNotNullParameter(function0, "$func");
        Intrinsics.checkNotNullParameter(countDownLatch, "$await");
        function0.invoke();
        // The count-down comes after the function returns. If the function throws, this line is
        // skipped and the latch keeps its count.
        countDownLatch.countDown();
    }

    public CountDownRunnable(Function0 function0, CountDownLatch countDownLatch) {
        this.func = function0;
        this.await = countDownLatch;
    }
}
