/*
 * Pairs a fixed label string with a mutable scale that starts at 0.
 */
package app.tracking.adjust;

public final class TrackingLabel {
    public final String label;
    public float scale;

    public TrackingLabel(String str) {
        this.label = str;
    }
}
