/*
 * Contract for anything that paints itself onto a supplied Android Canvas.
 */
package app.editor.frame.scroll;

import android.graphics.Canvas;


public interface CanvasRenderer {
    void draw(Canvas canvas);
}
