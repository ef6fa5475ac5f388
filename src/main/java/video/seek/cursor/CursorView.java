package video.seek.cursor;

import android.graphics.Canvas;

/**
 * Interface for a cursor line that can be drawn.
 */
public interface CursorView {
    /**
     * Draws the cursor on the canvas.
     */
    void draw(Canvas canvas);

    /**
     * Lets the cursor line run to the bottom of the view.
     */
    void hide();

    /**
     * Gets the x-coordinate of the cursor's center.
     */
    int getCenterX();

    /**
     * Gets the top y-coordinate of the cursor line.
     */
    int getLineTop();

    /**
     * Gets the bottom y-coordinate of the cursor line.
     */
    int getLineBottom();

    /**
     * Gets the length of the cursor line.
     */
    int getLineLength();
}
