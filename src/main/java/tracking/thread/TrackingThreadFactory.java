/*
 * Shared thread factory that wraps each task in a new thread named tracking-thread, so every
 * thread it creates has the same name.
 */
package tracking.thread;

import java.util.concurrent.ThreadFactory;

public final class TrackingThreadFactory implements ThreadFactory {
    public static final TrackingThreadFactory INSTANCE = new TrackingThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "tracking-thread");
    }
}
