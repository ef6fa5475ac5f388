/*
 * Drawing contract for the seek toolbar, with switches for the add button, volume toggle and
 * volume animation state.
 */
package app.video.seek.presenter;

import android.graphics.Canvas;

public interface ToolRenderer {
    void disable();

    void draw(Canvas canvas);

    int getIntrinsicHeight();

    void setShowAddButton(boolean show);

    void setShowVolume(boolean show);

    void setVolumeAnimating(boolean animating);
}
