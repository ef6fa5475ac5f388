/*
 * Brush view contract with pen and eraser modes, lifecycle through Liveness, and registration of
 * paint-active listeners.
 */
package app.video.mask.menu;

import app.lifecycle.Liveness;

public interface MaskBrushView extends Liveness {
    void addOnPaintActiveListener(PaintActiveListener paintActiveListener);

    void eraser();

    void pen();

    void removeOnPaintActiveListener(PaintActiveListener paintActiveListener);
}
