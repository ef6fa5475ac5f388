package recognize.executor;

import app.recognize.thread.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The single worker thread that mask blending (MaskBlendHelper) runs on. Its GL context and bitmap
 * cache live in that thread, so ExecutorShutdownTask runs there to free them before the shutdown.
 */
public class MaskThreadPoolExecutor extends ThreadPoolExecutor {
    public MaskThreadPoolExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("mask-blend"));
    }
}
