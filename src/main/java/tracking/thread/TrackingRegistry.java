/*
 * Singleton registry exposed through its INSTANCE field.
 */
package tracking.thread;

import java.util.HashMap;

public final class TrackingRegistry {
    public static final TrackingRegistry INSTANCE = new TrackingRegistry();

    static {
        new HashMap<>();
    }
}
