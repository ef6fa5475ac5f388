/*
 * Base for the handles drawn around an overlay. Subclasses decide whether each left, right and
 * bottom handle is drawn, hit and dispatched, while this class supplies the shared icon drawing
 * and the box hit test. Callers set the show flags and listener as plain public fields, and handle
 * events reach the ClipCallback held in listener.
 */
package app.overlay.handle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.media.library.video.touch.Touchable;
import app.core.VideoUtils;
import com.eltator.R;

public abstract class BaseHandle {

    public ClipCallback listener;

    public boolean showLeft = true;

    public boolean showBottom = true;

    public boolean showRight = true;

    public Bitmap defaultIcon;


    public BaseHandle(Resources resources) {
        defaultIcon = VideoUtils.drawableToBitmap(resources, R.drawable.app_ic_selection_handle_circle);
    }

    public abstract boolean isActive();

    public void drawIcon(Canvas canvas, float x, float y, Bitmap icon, float scale) {

        // Dividing by scale keeps the icon at its bitmap size when the canvas is zoomed by scale,
        // and the inner translate centres it on x, y. The nested save and restore calls leave the
        // canvas as it was.
        canvas.save();
        canvas.translate(x, y);
        canvas.save();
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(-icon.getWidth() / 2f, -icon.getHeight() / 2f);
        canvas.drawBitmap(icon, 0, 0, null);
        canvas.restore();
        canvas.restore();
    }

    public void drawExtras(Canvas canvas, RectF rect, float scale, Touchable clip) {
    }

    public abstract void drawRightHandle(Canvas canvas, float x, float y, float scale);

    public abstract void drawLeftHandle(Canvas canvas, float x, float y, float scale);

    public abstract void drawBottomHandle(Canvas canvas, float x, float y, float scale);

    public abstract boolean isSelectable();

    public abstract void onHandleDown(Touchable clip);

    public abstract void onHandleUp(Touchable clip);

    public abstract void onHandleMove(Touchable clip);

    public boolean hitTest(float[] coords, float x, float y, Bitmap icon, float scale) {
        // The hit box is the icon's half width and half height times scale, tested with strict
        // comparisons against the centre in coords[0] and coords[1]. For example, a 48-pixel icon
        // at scale 0.5 accepts points less than 12 away on each axis.
        float csx = icon.getWidth() / 2f * scale;
        float csy = icon.getHeight() / 2f * scale;
        boolean dx = Math.abs(coords[0] - x) < csx;
        boolean dy = Math.abs(coords[1] - y) < csy;
        return dx && dy;
    }


    public abstract boolean hitRightHandle(float[] coords, int x, int y, float scale);

    public abstract boolean hitLeftHandle(float[] coords, int x, int y, float scale);

    public abstract boolean hitBottomHandle(float[] coords, int x, int y, float scale);

}
