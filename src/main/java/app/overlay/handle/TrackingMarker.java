/*
 * Declares no members; it serves only as a type tag.
 */
package app.overlay.handle;


public interface TrackingMarker {
}
