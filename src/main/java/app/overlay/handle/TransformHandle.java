/*
 * Handle set that is always active and shows left, right and bottom icons, each drawn and
 * hit-tested only while its show flag is set. Events reach the listener only when one is set and
 * the matching flag is on: down becomes a move gated by showRight, up a delete gated by showLeft,
 * and move an edit gated by showBottom. The constructor loads the three icons from drawable
 * resources once.
 */
package app.overlay.handle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.media.library.video.touch.Touchable;
import app.core.VideoUtils;
import com.eltator.R;

public class TransformHandle extends BaseHandle {

    public Bitmap leftIcon;

    public Bitmap rightIcon;

    public Bitmap bottomIcon;

    public TransformHandle(Resources r) {
        super(r);
        leftIcon = VideoUtils.drawableToBitmap(r, R.drawable.app_ic_selection_handle_left);
        rightIcon = VideoUtils.drawableToBitmap(r, R.drawable.app_ic_selection_handle_right);
        bottomIcon = VideoUtils.drawableToBitmap(r, R.drawable.app_ic_selection_handle_bring_forward);
    }

    @Override
    public boolean isActive() {
        // Always active, unlike CaptionHandle, which depends on its static mode.
        return true;
    }

    @Override
    public void drawRightHandle(Canvas canvas, float x, float y, float scale) {
        if (showRight) {
            drawIcon(canvas, x, y, rightIcon, scale);
        }
    }

    @Override
    public void drawLeftHandle(Canvas canvas, float x, float y, float scale) {
        if (showLeft) {
            drawIcon(canvas, x, y, leftIcon, scale);
        }
    }

    @Override
    public void drawBottomHandle(Canvas canvas, float x, float y, float scale) {
        if (showBottom) {
            drawIcon(canvas, x, y, bottomIcon, scale);
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onHandleDown(Touchable clip) {
        // The null check lets events arrive before a listener is attached without failing.
        if (listener != null && showRight) {
            listener.onClipMoved(clip);
        }
    }

    @Override
    public void onHandleUp(Touchable clip) {
        if (listener != null && showLeft) {
            listener.onClipDeleted(clip);
        }
    }

    @Override
    public void onHandleMove(Touchable clip) {
        if (listener != null && showBottom) {
            listener.onClipEdited(clip);
        }
    }

    @Override
    public boolean hitRightHandle(float[] coords, int sw, int sh, float scale) {
        // Hit tests honour the show flags, so a hidden handle reports no hits at its position.
        return showRight && hitTest(coords, sw, sh, rightIcon, scale);
    }

    @Override
    public boolean hitLeftHandle(float[] coords, int sw, int sh, float scale) {
        return showLeft && hitTest(coords, sw, sh, leftIcon, scale);
    }

    @Override
    public boolean hitBottomHandle(float[] coords, int sw, int sh, float scale) {
        return showBottom && hitTest(coords, sw, sh, bottomIcon, scale);
    }

}
