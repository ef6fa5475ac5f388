/*
 * Contract for job runners whose execute and release are both annotated for main-thread calls.
 */
package app.render.executor;

import androidx.annotation.MainThread;


/**
 * 执行Job的执行器, 不再使用时需要调用[release]
 */
public interface ManagedExecutor {

    @MainThread
    void execute(Runnable runnable);

    @MainThread
    void release();
}
