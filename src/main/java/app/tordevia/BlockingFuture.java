/*
 * Blocking result holder: callers wait on a shared lock until the volatile result becomes non-null
 * or a timeout passes, and cancellation is not supported. A null result counts as not done, so
 * null can never be delivered as a value.
 */
package app.tordevia;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BlockingFuture<V> implements Future<V> {
    public final Object lock = new Object();
    public volatile V result;

    /**
     * Waits only once. A notify on lock, a spurious wakeup or the timeout all end the wait, and if
     * none of them left a result set, TimeoutException follows. A timeout of 0 waits until
     * notified, as Object.wait does.
     */
    public final V awaitResult(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        // fast path
        V result = this.result;
        if (result != null) {
            return result;
        }
        synchronized (lock) {
            // Rechecking under the lock avoids waiting when the result arrived between the fast
            // read and entering the synchronized block.
            if (this.result == null) {
                lock.wait(timeoutMs);
            }
            result = this.result;
        }
        if (result != null) {
            return result;
        }
        throw new TimeoutException();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return result != null;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        try {
            // Long.MAX_VALUE makes the wait effectively unbounded, and a TimeoutException is
            // rewrapped because get() cannot declare it.
            return awaitResult(Long.MAX_VALUE);
        } catch (TimeoutException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public V get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return awaitResult(unit.toMillis(timeout));
    }
}
