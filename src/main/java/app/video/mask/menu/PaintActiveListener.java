package app.video.mask.menu;

/**
 * Pair of callbacks telling a listener when painting becomes active and when it stops.
 */
public interface PaintActiveListener {
    void onPaintActive();

    void onPaintInactive();
}
