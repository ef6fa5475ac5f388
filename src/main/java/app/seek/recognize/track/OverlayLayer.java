package app.seek.recognize.track;

import android.graphics.Canvas;

/**
 * Layer drawn over the track that can be expanded or collapsed and reports a bottom coordinate.
 */
public interface OverlayLayer {
    int getBottom();

    void draw(Canvas canvas);

    void setExpanded(boolean expanded);
}
