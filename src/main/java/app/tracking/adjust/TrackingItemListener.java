/*
 * Listener told when a tracking transform is selected, together with a boolean flag.
 */
package app.tracking.adjust;

public interface TrackingItemListener {
    void onItemSelected(TrackingTransform trackingTransform, boolean z);
}
