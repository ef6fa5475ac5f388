package app.overlay.handle;

import i.Metadata;

/**
 * Declares no methods. It only tags implementing types.
 */
@Metadata
public interface TrackingMarker {
}
