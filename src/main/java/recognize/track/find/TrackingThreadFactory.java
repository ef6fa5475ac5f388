/*
 * Shared ThreadFactory that names every thread it creates "tracking-3d-recognize" and otherwise
 * leaves the Thread defaults.
 */
package recognize.track.find;

import java.util.concurrent.ThreadFactory;

public final class TrackingThreadFactory implements ThreadFactory {
    public static final TrackingThreadFactory instance = new TrackingThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "tracking-3d-recognize");
    }
}
