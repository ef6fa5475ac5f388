package video.seek.cursor;

/**
 * Interface for controlling the playhead.
 */
public interface PlayheadController {

    /**
     * Returns the current visibility flag.
     */
    boolean isVisible();

    /**
     * Recomputes the visibility flag; returns true if it changed.
     */
    boolean updateVisibility();

    /**
     * Clears the pending playhead time.
     */
    void clearPending();

    /**
     * Sets a pending playhead time.
     *
     * @param time The time to set as pending
     */
    void setPending(long time);

    /**
     * Gets the current playhead time, preferring a pending one.
     */
    default long getCurrentValue() {
        // Equal to getTime(true): a pending time wins over the scroll-derived one.
        return getTime(true);
    }

    /**
     * With usePendingTime false, any pending time is ignored.
     */
    long getTime(boolean usePendingTime);

    /**
     * Forces the visibility flag on.
     */
    void forceVisible();
}
