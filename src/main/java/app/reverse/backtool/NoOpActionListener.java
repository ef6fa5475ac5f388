/*
 * TrackingCallback whose two methods, bindInput and clear, do nothing, so it can fill a slot where
 * a callback is required.
 */
package app.reverse.backtool;

import app.tracking.TrackingCallback;
import app.tracking.TrackingRequest;

public final class NoOpActionListener implements TrackingCallback {
    @Override
    public void bindInput(TrackingRequest request) {

    }

    @Override
    public void clear() {

    }
}
