/*
 * Runnable that releases mask blending thread resources and then shuts down the given mask thread
 * pool.
 */
package app.video.mask.menu;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskBlendHelperKt;

import java.util.concurrent.ThreadPoolExecutor;

import recognize.executor.MaskThreadPoolExecutor;

public final class ExecutorShutdownTask implements Runnable {
    public final MaskThreadPoolExecutor executor;

    public ExecutorShutdownTask(MaskThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // Resources are released before shutdown, while the pool still exists.
        MaskBlendHelperKt.releaseThreadResources();
        // shutdown lets tasks already queued finish but rejects any new ones.
        threadPoolExecutor.shutdown();
    }
}
