package app.video.mask.menu;

/**
 * The ViewMarker the mask edit overlay holds when no mask callback is set; it does nothing.
 */
public final class EmptyViewMarker implements ViewMarker {
}
