package app.tracking.attach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The constructor only stores the range. Listeners, values and seen progress start empty, and
 * reportedProgresses keeps each value once.
 */
public final class ProgressTracker<KEY> {

    public final int range;
    public final ArrayList<ProgressListener> progressListeners;
    public final HashMap<KEY, Float> progresses;
    public final HashSet<Float> reportedProgresses;

    public ProgressTracker(int range) {
        this.range = range;
        this.progressListeners = new ArrayList<>();
        this.progresses = new HashMap<>();
        this.reportedProgresses = new HashSet<>();
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
