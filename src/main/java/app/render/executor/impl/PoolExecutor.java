/*
 * Runs jobs on a ThreadPoolExecutor whose core and maximum sizes are both maxThreads, with an
 * unbounded queue, so extra jobs wait instead of adding threads.
 */
package app.render.executor.impl;

import app.render.executor.ManagedExecutor;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 使用[ThreadPoolExecutor]去执行Job
 */
public final class PoolExecutor implements ManagedExecutor {
     public final int maxThreads;
     public final String name;
     public final ThreadPoolExecutor executor;

    public PoolExecutor(int maxThreads, String simpleName) {
        Intrinsics.checkNotNullParameter(simpleName, "simpleName");
        this.maxThreads = maxThreads;
        name = simpleName;
        executor = new ThreadPoolExecutor(
            maxThreads,
            maxThreads,
            2000,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(this)
        );
        // Lets even core threads exit after 2000 ms idle, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        executor.execute(runnable);
    }

    @Override
    public void release() {
        // shutdown lets queued jobs finish, and later execute calls are rejected with
        // RejectedExecutionException by the default handler.
        executor.shutdown();
    }
}
