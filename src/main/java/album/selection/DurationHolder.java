/*
 * Immutable wrapper around a single long duration value.
 */
package album.selection;

public final class DurationHolder {
    public final long duration;

    public DurationHolder(long duration) {
        this.duration = duration;
    }
}
