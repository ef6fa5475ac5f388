/*
 * Drawing and display-state operations that the ruler drawer implements.
 */
package app.seek.scale;

import android.graphics.Canvas;

public interface RulerLayer {
    void draw(Canvas canvas);

    void setDragging(boolean dragging);

    int getBottom();

    void setLabelVisible(boolean labelVisible);
}
