package app.editor.frame.scroll;

import android.graphics.Canvas;

import i.Metadata;

/**
 * One draw step onto a canvas, with no return value.
 */
@Metadata
public interface CanvasRenderer {
    void draw(Canvas canvas);
}
