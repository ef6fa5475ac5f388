/*
 * Draws a heart outline inside the base handle bounds, rebuilding a reusable path from two cubic
 * Bézier curves on every draw. The first curve runs from a point one third of the half-height
 * above the centre, down the right side, to the bottom centre. The second curve returns up the
 * left side to the same start point. Saving only tags the base record with the heart type.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

public class HeartOverlay extends BaseOverlay {

    /**
     * Shared across draws and reset at the start of each one, so no segments carry over from the
     * previous frame.
     */
    public Path path = new Path();
    public PointF center = new PointF();

    public HeartOverlay(View view) {
        super(view);
    }

    @Override
    public void drawContent(Canvas canvas) {
        RectF handleRect = computeHandleBounds();
        this.center.set(handleRect.centerX(),handleRect.centerY());
        PointF center = this.center;
        Path path = this.path;
        path.reset();

        // Half-width and half-height truncated to whole pixels: a 101 by 60 rect gives 50 and 30,
        // so the start point sits 10 pixels above the centre.
        int width = (int) handleRect.width()/2;
        int height = (int) handleRect.height()/2;
        float verticalOffset = 0.33333334f*height;
        PointF startPoint = new PointF(center.x, center.y - verticalOffset);
        path.moveTo(startPoint.x, startPoint.y);
        PointF leftTopPoint = new PointF(center.x + 5.0f / 7.0f * width, center.y - 0.8f * height);
        PointF baseCenterPoint = new PointF(center.x, center.y + height);
        PointF rightPoint = new PointF(center.x + 16.0f / 13.0f * width, center.y + 0.1f * height);
        path.cubicTo(leftTopPoint.x, leftTopPoint.y, rightPoint.x, rightPoint.y, baseCenterPoint.x, baseCenterPoint.y);
        PointF leftPoint = new PointF(center.x - 16.0f / 13.0f * width, center.y + 0.1f * height);
        PointF topCenterPoint = new PointF(center.x, center.y - verticalOffset);
        PointF rightTopPoint = new PointF(center.x - 5.0f / 7.0f * width, center.y - 0.8f * height);
        path.cubicTo(leftPoint.x, leftPoint.y, rightTopPoint.x, rightTopPoint.y, topCenterPoint.x, topCenterPoint.y);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay detail = super.toOverlay(overlay);
        detail.setType(Overlay.TYPE.HEART);
        return detail;
    }

    @Override
    public void fromOverlay(Overlay detail) {
        super.fromOverlay(detail);
    }
}
