/*
 * Draws a flip marker as two horizontal lines along the top and bottom of a band. The band is
 * centred on the base handle bounds and reaches one view diagonal to each side. The saved record
 * is the base record tagged with the flip type.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

public class FlipOverlay extends BaseOverlay {
    /**
     * Reused result of computeHandleBounds, so each call overwrites the rectangle returned by the
     * previous call.
     */
    public RectF rectF = new RectF();
    public FlipOverlay(View view) {
        super(view);
    }

    @Override
    public void drawContent(Canvas canvas) {
        RectF rect = computeHandleBounds();
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, linePaint);
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePaint);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay detail = super.toOverlay(overlay);
        detail.setType(Overlay.TYPE.FLIP);
        return detail;
    }

    @Override
    public void fromOverlay(Overlay detail) {
        super.fromOverlay(detail);
    }

    @Override
    public RectF computeHandleBounds() {
        RectF rect = super.computeHandleBounds();
        float diagonal = getViewDiagonal();
        // With centre x 300 and a diagonal of 1000, the band runs from -700 to 1300, so it crosses
        // the whole view.
        rectF.left = rect.centerX() - diagonal;
        rectF.right = rect.centerX() + diagonal;
        rectF.top = rect.top;
        rectF.bottom = rect.bottom;
        return rectF;
    }

}
