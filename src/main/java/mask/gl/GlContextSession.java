package mask.gl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The upload threads of one EGL context, shared by every mask renderer on it. refCount counts
 * those renderers. An upload takes an idle thread from idleThreads (waiting until one is free),
 * and the thread puts itself back when the upload is done.
 */
public final class GlContextSession {
    public int refCount;
    public boolean started;
    public final List<GlRenderThread> threads = new ArrayList<>();
    public final LinkedBlockingQueue<GlRenderThread> idleThreads = new LinkedBlockingQueue<>();
    /** The same queue, under the name the texture composer uses. */
    public final LinkedBlockingQueue<GlRenderThread> workers = idleThreads;

    /**
     * Drops one renderer. The last one stops the threads and returns true, so the caller removes
     * the session from the registry.
     */
    public synchronized boolean release() {
        refCount--;
        if (refCount > 0) {
            return false;
        }
        for (GlRenderThread thread : threads) {
            thread.quitSafely();
        }
        threads.clear();
        idleThreads.clear();
        started = false;
        return true;
    }
}
