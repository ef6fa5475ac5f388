package app.video.mask.menu;

/**
 * Marker interface with no methods; types implement it only to be tagged.
 */
public interface ViewMarker {
}
