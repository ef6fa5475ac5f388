/*
 * Immutable pair of a boolean flag and a long timestamp.
 */
package app.tracking.attach.preview;

public final class TimedFlag {
    public final boolean enabled;
    public final long timestamp;

    public TimedFlag(boolean enabled, long timestamp) {
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
