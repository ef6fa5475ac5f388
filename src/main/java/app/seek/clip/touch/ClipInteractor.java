/*
 * A clip renderer that both draws and follows a drag through startDrag, moveDrag deltas and
 * endDrag.
 */
package app.seek.clip.touch;

import android.graphics.Canvas;

import app.timeline.selector.SelectedItem;

public interface ClipInteractor {
    boolean draw(Canvas canvas);

    void endDrag();

    void moveDrag(float dx, float dy);

    void startDrag(float x, float y, SelectedItem selectedItem);
}
