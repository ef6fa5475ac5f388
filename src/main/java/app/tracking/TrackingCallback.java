/*
 * Callback given a tracking request to bind, which can later be cleared.
 */
package app.tracking;

public interface TrackingCallback {
    void bindInput(TrackingRequest trackingRequest);

    void clear();
}
