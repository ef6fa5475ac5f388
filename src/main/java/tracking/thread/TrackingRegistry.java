package tracking.thread;

import kotlin.Metadata;

import java.util.HashMap;

@Metadata
public final class TrackingRegistry {
    public static final TrackingRegistry INSTANCE = new TrackingRegistry();

    static {
        new HashMap<>();
    }
}
