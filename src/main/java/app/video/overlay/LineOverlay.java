/*
 * Draws a line marker as two horizontal segments on the anchor point's row. Each segment leaves a
 * gap of computeScale on its side of the anchor and extends one view diagonal outward. The saved
 * record carries the line type, and the touch handle radius is four times the scale.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

public class LineOverlay extends BaseOverlay {
    public LineOverlay(View view) {
        super(view);
    }

    @Override
    public void drawContent(Canvas canvas) {
        PointF handleBounds = computeAnchorPoint();
        float offsetX = computeScale();
        float cx = handleBounds.x;
        float cy = handleBounds.y;
        // With anchor x 500 and scale 20, the gap runs from 480 to 520.
        float leftCx = cx - offsetX;
        float rightCx = cx + offsetX;
        float diagonal = getViewDiagonal();
        canvas.drawLine(leftCx - diagonal, cy, leftCx, cy, linePaint);
        canvas.drawLine(rightCx, cy, rightCx + diagonal, cy, linePaint);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay detail = super.toOverlay(overlay);
        detail.setType(Overlay.TYPE.LINE);

        return detail;
    }

    @Override
    public void fromOverlay(Overlay detail) {
        super.fromOverlay(detail);

    }

    @Override
    public float computeHandleRadius() {
        return 4.0f*computeScale();
    }
}
