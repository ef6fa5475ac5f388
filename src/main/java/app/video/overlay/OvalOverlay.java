/*
 * Draws an ellipse that fills the stretched bounds supplied by the scale-handle base. The base
 * also owns the handles and the stored stretch amounts; this class only adds the oval type to the
 * saved record.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.eltator.library.video.bean.overlay.Overlay;

public class OvalOverlay extends ScaleHandleOverlay {

    public OvalOverlay(View view) {
        super(view);
    }

    @Override
    public void drawBody(Canvas canvas, RectF rect) {
        canvas.drawOval(rect.left, rect.top, rect.right, rect.bottom, linePaint);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay detail = super.toOverlay(overlay);
        detail.setType(Overlay.TYPE.OVAL);
        return detail;
    }

    @Override
    public void fromOverlay(Overlay detail) {
        super.fromOverlay(detail);
    }
}
