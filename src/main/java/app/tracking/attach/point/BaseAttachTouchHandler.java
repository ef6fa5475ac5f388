/*
 * Base touch handler that converts between screen points and points normalized to the displayed
 * content. On first touch it fits the content rectangle, which is the source size given at
 * construction, centered into the screen with its aspect ratio kept. It caches the result as the
 * display rectangle that both conversions use.
 */
package app.tracking.attach.point;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch.TrackingAttachTouchView.TouchCallback;

public abstract class BaseAttachTouchHandler implements TouchCallback {

    public final float width;
    public final float height;
    public final RectF boundsRect; // resolution of tracking displayed screen
    public RectF displayRect;      // real size of resource content displayed on the screen
    public RectF contentRect;      // real size resource in file

    public BaseAttachTouchHandler(float width, float height) {
        this.width = width;
        this.height = height;

        this.displayRect = new RectF();
        this.contentRect = new RectF();
        this.boundsRect = new RectF();
        this.contentRect.set(0, 0, width, height);
    }

    @Override
    public void onFirstDown(float screenWidth, float screenHeight, float scaleFactorX, float scaleFactorY) {
        // Fitting happens only while the display rectangle is empty, so later touches keep it. If
        // the content or screen size is empty, the rectangle stays empty and the next touch
        // retries.
        if (displayRect.isEmpty()) {
            boundsRect.set(0, 0, screenWidth, screenHeight);
            if (!contentRect.isEmpty() && !boundsRect.isEmpty()) {
                displayRect.set(contentRect);
                Matrix matrix = new Matrix();
                // For example, content of 1000x500 in an 800x800 screen scales by 0.8 to 800x400
                // with top 200.
                matrix.setRectToRect(contentRect, boundsRect, Matrix.ScaleToFit.CENTER);
                matrix.mapRect(displayRect);
            }
        }
    }

    @Override
    public void onClick(float x, float y) {

    }

    public final PointF screenToNormalized(float screenX, float screenY) {
        float displayX = screenX - displayRect.left;
        float displayY = screenY - displayRect.top;
        // Example: x 500 with left 0 and width 800 gives 0.625, and normalizedToScreen reverses
        // it.
        return new PointF(displayX / displayRect.width(), displayY / displayRect.height());
    }

    public final PointF normalizedToScreen(PointF attachPoint) {
        PointF screenPoint = new PointF();
        screenPoint.x = attachPoint.x * displayRect.width() + displayRect.left;
        screenPoint.y = attachPoint.y * displayRect.height() + displayRect.top;
        return screenPoint;
    }

}
