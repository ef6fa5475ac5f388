/*
 * Handle set for captions. The right handle and the caption extras depend on the static mode,
 * which every instance shares and each constructor resets to 0; mode 1 makes the handle active.
 * The left handle is drawn and hit whenever showLeft is set, and the bottom handle is never drawn
 * or hit. Down, up and move events go to the listener as moved, deleted and edited, gated by
 * showRight, showLeft and showBottom in that order.
 */
package app.overlay.handle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.media.library.video.touch.Touchable;
import app.core.VideoUtils;
import com.eltator.R;
import com.eltator.library.video.bean.clip.Caption;

public class CaptionHandle extends BaseHandle {

    /**
     * Static, so setting it on one instance, or constructing a new one, affects all instances.
     */
    public static int mode = 0;

    public Bitmap leftIcon;

    public Bitmap rightIcon;

    public float iconSize;


    public CaptionHandle(Resources r) {
        super(r);
        mode = 0;
        leftIcon = VideoUtils.drawableToBitmap(r, R.drawable.app_ic_selection_handle_left);
        rightIcon = VideoUtils.drawableToBitmap(r, R.drawable.app_ic_selection_handle_right);
        // getDimension returns a pixel value, so iconSize needs no further conversion.
        iconSize = r.getDimension(R.dimen.editor_selection_handle_radius);
    }

    @Override
    public boolean isActive() {
        return mode == 1;
    }

    @Override
    public void drawExtras(Canvas canvas, RectF rect, float scale, Touchable clip) {
        // Extras apply only to Caption clips, and only in mode 1.
        if (!(clip instanceof Caption)) {
            return;
        }
        if (mode != 1) {
            return;
        }
        canvas.save();
        canvas.translate(rect.width() / 2f, rect.height() + iconSize);
        canvas.save();
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(0, iconSize);
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void drawRightHandle(Canvas canvas, float x, float y, float scale) {
        if (!showRight) {
            return;
        }
        // The right handle stays hidden outside mode 1 even when showRight is set, matching
        // hitRightHandle.
        if (mode != 1) {
            return;
        }
        drawIcon(canvas, x, y, rightIcon, scale);
    }

    @Override
    public void drawLeftHandle(Canvas canvas, float x, float y, float scale) {
        if (!showLeft) {
            return;
        }
        drawIcon(canvas, x, y, leftIcon, scale);
    }

    @Override
    public void drawBottomHandle(Canvas canvas, float x, float y, float scale) {
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onHandleDown(Touchable clip) {
        // The down event is gated by showRight, not by a flag of its own.
        if (!showRight) {
            return;
        }
        if (listener != null) {
            listener.onClipMoved(clip);
        }
    }

    @Override
    public void onHandleUp(Touchable clip) {
        if (!showLeft) {
            return;
        }
        if (listener != null) {
            listener.onClipDeleted(clip);
        }
    }

    @Override
    public void onHandleMove(Touchable clip) {
        if (!showBottom) {
            return;
        }
        if (listener != null) {
            listener.onClipEdited(clip);
        }
    }

    /**
     * sw and sh are the touch point, passed to hitTest as x and y.
     */
    @Override
    public boolean hitRightHandle(float[] coords, int sw, int sh, float scale) {
        if (!showRight) {
            return false;
        }
        if (mode != 1) {
            return false;
        }
        return hitTest(coords, sw, sh, rightIcon, scale);
    }

    @Override
    public boolean hitLeftHandle(float[] coords, int sw, int sh, float scale) {
        if (!showLeft) {
            return false;
        }
        return hitTest(coords, sw, sh, leftIcon, scale);
    }

    @Override
    public boolean hitBottomHandle(float[] coords, int sw, int sh, float scale) {
        return false;
    }
}
