/*
 * Draws a five-pointed star outline centred on the anchor point, sized from the handle bounds, and
 * saves it as a STAR overlay. Outer points lie at half the bounds width from the centre, and inner
 * points lie at half that distance.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

/**
 * 五角星
 */
public class StarOverlay extends BaseOverlay {

    /**
     * Reused for every draw and reset before it is rebuilt.
     */
    public Path starPath = new Path();

    public StarOverlay(View view) {
        super(view);
    }

    @Override
    public void drawContent(Canvas canvas) {
        RectF rectF = computeHandleBounds();
        PointF anchorPoint = computeAnchorPoint();
        starPath.reset();
        float radius = rectF.width() / 2;
        float angle = (float) Math.PI * 2 / 5;
        PointF[] top = new PointF[5];
        // Starting at i = 1 puts the fifth outer point at 360 degrees, directly above the centre;
        // subtracting the sine places larger angles toward the left.
        for (int i = 1; i < 6; i++) {
            top[i - 1] = new PointF((float) (anchorPoint.x - radius * Math.sin(i * angle)),
                    (float) (anchorPoint.y - radius * Math.cos(i * angle)));
        }
        final float bottomRadius = radius * 0.5f;
        PointF[] bottom = new PointF[5];
        for (int i = 1; i < 6; i++) {
            // 内顶点落在相邻两个外顶点之间（π/2 - 3π/10 = 36°）
            bottom[i - 1] = new PointF((float) (anchorPoint.x - bottomRadius * Math.sin(i * angle + Math.PI / 2 - 0.9424777960769379)),
                    (float) (anchorPoint.y - bottomRadius * Math.cos(i * angle + Math.PI / 2 - 0.9424777960769379)));
        }
        // The path alternates outer and inner points, ten segments in all, then returns to the
        // first point to close the outline.
        starPath.moveTo(top[0].x, top[0].y);
        for (int i = 0; i < 5; i++) {
            final PointF topPoint = top[i];
            final PointF bottomPoint = bottom[i];
            starPath.lineTo(topPoint.x, topPoint.y);
            starPath.lineTo(bottomPoint.x, bottomPoint.y);
        }
        starPath.lineTo(top[0].x, top[0].y);
        canvas.drawPath(starPath, linePaint);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay ov = super.toOverlay(overlay);
        ov.setType(Overlay.TYPE.STAR);
        return ov;
    }

    @Override
    public void fromOverlay(Overlay overlay) {
        super.fromOverlay(overlay);
    }
}
