/*
 * Base for shapes that can be stretched along each axis by two handles, one at the middle of the
 * right edge and one at the middle of the top edge. A touch down on a handle's hit area selects
 * SCALE_X or SCALE_Y and remembers the current stretch. Later moves add the finger's travel,
 * mapped back through the inverse render matrix, to that remembered value. computeHandleBounds
 * grows the base bounds by the stretch amounts, and drawing, hit tests and handle positions all
 * read from it. The stretch amounts are saved to and restored from the Overlay record.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

// Overlay with a right handle that stretches it horizontally and a top handle that stretches it vertically
public abstract class ScaleHandleOverlay extends BaseOverlay {

    /**
     * Idle and active handle icons. drawExtras shows the active icon for the handle whose scale
     * mode is current, and the hit areas are sized from the idle icons.
     */
    public final Drawable topIcon;
    public final Drawable rightIcon;
    public final Drawable topActiveIcon;
    public final Drawable rightActiveIcon;
    /**
     * Reused outputs: each call to topHandle, rightHandle or computeHandleBounds overwrites the
     * value returned by the previous call.
     */
    public final PointF topHandlePoint = new PointF();
    public final PointF rightHandlePoint = new PointF();
    public final RectF boundsCache = new RectF();

    /**
     * Stretch amounts in units of half the attached item's size. An X offset of 0.5 with a
     * 200-pixel-wide item widens each side by 50 pixels; negative values shrink the shape, down to
     * the floors set in onTouchMove.
     */
    public float scaleXOffset = 0;
    public float scaleYOffset = 0;

    /**
     * Offsets captured at touch down, so each drag is measured from where it started rather than
     * accumulating move by move.
     */
    public float baseScaleX = 1.0f;
    public float baseScaleY = 1.0f;

    public ScaleHandleOverlay(View view) {
        super(view);
        topIcon = ContextCompat.getDrawable(view.getContext(), 2131231262);
        rightIcon = ContextCompat.getDrawable(view.getContext(), 2131231254);
        topActiveIcon = ContextCompat.getDrawable(view.getContext(), 2131231263);
        rightActiveIcon = ContextCompat.getDrawable(view.getContext(), 2131231255);
    }

    @Override
    public void drawExtras(Canvas canvas, float rotate) {
        RectF rect = computeHandleBounds();

        PointF topHandlePoint = topHandle(rect);
        // Each icon is rotated about its own centre by the overlay rotation, and save/restore
        // keeps that rotation out of the next drawing.
        canvas.save();
        canvas.rotate(rotate, topHandlePoint.x, topHandlePoint.y);
        Drawable topDrawable = touchType == TOUCH_TYPE.SCALE_Y ? topActiveIcon : topIcon;
        // Bounds are the intrinsic size centred on the handle point; the halves use integer
        // division, so an odd size loses one pixel.
        topDrawable.setBounds((int) (topHandlePoint.x - topDrawable.getIntrinsicWidth() / 2),
                (int) (topHandlePoint.y - topDrawable.getIntrinsicHeight() / 2),
                (int) (topHandlePoint.x + topDrawable.getIntrinsicWidth() / 2),
                (int) (topHandlePoint.y + topDrawable.getIntrinsicHeight() / 2));
        topDrawable.draw(canvas);
        canvas.restore();

        PointF rightHandlePoint = rightHandle(rect);
        canvas.save();
        canvas.rotate(rotate, rightHandlePoint.x, rightHandlePoint.y);
        Drawable rightDrawable = touchType == TOUCH_TYPE.SCALE_X ? rightActiveIcon : rightIcon;
        rightDrawable.setBounds((int) (rightHandlePoint.x - rightDrawable.getIntrinsicWidth() / 2),
                (int) (rightHandlePoint.y - rightDrawable.getIntrinsicHeight() / 2),
                (int) (rightHandlePoint.x + rightDrawable.getIntrinsicWidth() / 2),
                (int) (rightHandlePoint.y + rightDrawable.getIntrinsicHeight() / 2));
        rightDrawable.draw(canvas);
        canvas.restore();
    }

    public abstract void drawBody(Canvas canvas, RectF rect);


    @Override
    public void drawContent(Canvas canvas) {
        RectF rect = computeHandleBounds();
        drawBody(canvas, rect);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay detail = super.toOverlay(overlay);
        detail.setExScaleX(scaleXOffset);
        detail.setExScaleY(scaleYOffset);

        return detail;
    }

    @Override
    public void fromOverlay(Overlay detail) {
        super.fromOverlay(detail);
        scaleXOffset = detail.getExScaleX();
        scaleYOffset = detail.getExScaleY();
    }

    @Override
    public boolean onTouchDownOther(MotionEvent event) {
        RectF rect = computeHandleBounds();

        PointF handlePoint;
        Drawable drawable;

        // The right handle is tested before the top one, so where the two hit areas overlap,
        // horizontal stretching wins.
        PointF pointF = rightHandle(rect);
        drawable = rightIcon;
        handlePoint = pointF;

        RectF hit = getHitRect(handlePoint, drawable);

        if (hit.contains(touchX, touchY)) {
            touchType = TOUCH_TYPE.SCALE_X;
            baseScaleX = scaleXOffset;
            view.invalidate();
            return true;
        }
        PointF pointF1 = topHandle(rect);
        drawable = topIcon;
        handlePoint = pointF1;

        hit = getHitRect(handlePoint, drawable);
        if (hit.contains(touchX, touchY)) {
            touchType = TOUCH_TYPE.SCALE_Y;
            baseScaleY = scaleYOffset;
            view.invalidate();
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouchMove(MotionEvent event) {
        float[] pts;
        if (touchType == TOUCH_TYPE.SCALE_X) {
            pts = new float[]{event.getX(), event.getY()};
            inverseRenderMatrix.mapPoints(pts);
            // Horizontal travel is divided by half the item width: with a 400-pixel item and a
            // base of 0.2, a 100-pixel drag to the right gives 0.2 + 100/200 = 0.7.
            float dx = pts[0] - mappedTouchX;
            float scale = baseScaleX + dx / (video.getAttachItem().getWidth()/2.0f);
            // The X offset is floored at minus the overlay scale times the video bounds'
            // height-to-width ratio; the Y offset below is floored at minus the scale.
            float min = -this.scale*videoBounds.height()/videoBounds.width();
            scaleXOffset = Math.max(min, scale);
            if(this.listener!=null){
                this.listener.onChange(false);
            }
        } else if (touchType == TOUCH_TYPE.SCALE_Y) {
            pts = new float[]{event.getX(), event.getY()};
            inverseRenderMatrix.mapPoints(pts);
            // The subtraction is reversed so that dragging up, toward smaller y, increases the
            // vertical stretch.
            float dy = mappedTouchY - pts[1];
            float scale = baseScaleY + dy / (video.getAttachItem().getHeight()/2.0f);
            scaleYOffset = Math.max(-this.scale, scale);
            if(this.listener!=null){
                this.listener.onChange(false);
            }
        } else {
            return false;
        }
        view.invalidate();
        return true;
    }

    public PointF rightHandle(RectF rect) {
        PointF rightHandlePoint = this.rightHandlePoint;
        rightHandlePoint.set(rect.right, rect.centerY());
        return extendPoint(rightHandlePoint, computeRotateOffset());
    }

    public PointF topHandle(RectF rect) {
        PointF topHandlePoint = this.topHandlePoint;
        topHandlePoint.set(rect.centerX(),rect.top);
        return extendPoint(topHandlePoint, computeRotateOffset());
    }

    @Override
    public RectF computeHandleBounds() {
        RectF rectF = super.computeHandleBounds();

        float scaleX = scaleXOffset;
        // Each side moves by the offset times half the item size, so at an X offset of 1 the box
        // grows by one full item width, and a negative offset shrinks it.
        float offsetX = scaleX * video.getAttachItem().getWidth()/2.0f;

        float scaleY = scaleYOffset;
        float offsetY = scaleY * video.getAttachItem().getHeight()/2.0f;

        RectF result = boundsCache;
        result.left = rectF.left - offsetX;
        result.right = rectF.right + offsetX;
        result.top = rectF.top - offsetY;
        result.bottom = rectF.bottom + offsetY;
        return result;
    }

}
