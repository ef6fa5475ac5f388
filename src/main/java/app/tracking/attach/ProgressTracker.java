package app.tracking.attach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The constructor only stores capacity. Listeners, values and seen progress start empty, and
 * seenProgress keeps each value once.
 */
public final class ProgressTracker<KEY> {

    public final int capacity;
    public final ArrayList<ProgressListener> progressListeners;
    public final HashMap<KEY, Float> valueMap;
    public final HashSet<Float> seenProgress;

    public ProgressTracker(int capacity) {
        this.capacity = capacity;
        this.progressListeners = new ArrayList<>();
        this.valueMap = new HashMap<>();
        this.seenProgress = new HashSet<>();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
