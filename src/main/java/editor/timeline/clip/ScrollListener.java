package editor.timeline.clip;

/**
 * Hears the timeline scroll: the time at the playhead and the timeline's length, and when a
 * scroll starts and stops.
 */
public interface ScrollListener {
    void onScroll(long time, long totalTime);

    default void onScrollStart() {
    }

    default void onScrollStop() {
    }
}
