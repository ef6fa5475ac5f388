/*
 * Wraps a TrackingInput so it can be handed to a TrackingCallback's bindInput.
 */
package app.tracking;

import tracking.frame.TrackingFrame;

public final class TrackingRequest {
    public final TrackingInput input;

    public TrackingRequest(TrackingInput trackingInput, TrackingFrame trackingFrame) {
        this.input = trackingInput;
    }
}
