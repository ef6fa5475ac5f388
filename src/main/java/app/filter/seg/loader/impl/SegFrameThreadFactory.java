/*
 * Names every segmentation loader pool thread alike; one shared instance serves all pools.
 */
package app.filter.seg.loader.impl;

import java.util.concurrent.ThreadFactory;

public final class SegFrameThreadFactory implements ThreadFactory {
    public static final SegFrameThreadFactory INSTANCE = new SegFrameThreadFactory();

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "SegFrameLoader");
    }
}
