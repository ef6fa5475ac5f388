/*
 * A rectangular selection whose corner radius is set by dragging a handle at its top-left corner,
 * while the other handles come from ScaleHandleOverlay. progress holds the radius as a fraction of
 * half the shorter side, kept between 0 and 1. A press on the handle snapshots it into
 * progressAtDown. Each move adds the vertical drag, scaled by unitScale and the video height. The
 * value is saved to and loaded from the Overlay radius.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltator.vanilla.R;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

/**
 * 圆角矩形选区，拖动手柄调整圆角
 */
public class RoundingOverlay extends ScaleHandleOverlay {

    /**
     * 半径占比
     */
    public float progress = 0;

    /**
     * 按下时半径比例
     */
    public float progressAtDown = 0;

    /**
     * normalHandle is drawn when idle and sizes the hit rect; roundingHandle is drawn while the
     * radius is being dragged.
     */
    public final Drawable normalHandle;
    public final Drawable roundingHandle;


    @Override
    public void drawExtras(Canvas canvas, float collectDegree) {
        // The parent's extras are drawn first, so the rounding handle lies on top of them.
        super.drawExtras(canvas, collectDegree);
        RectF bounds = computeHandleBounds();
        PointF handlePoint = getHandlePoint(bounds);
        canvas.save();
        canvas.rotate(collectDegree, handlePoint.x, handlePoint.y);
        // 画左上角圆角手柄图标
        Drawable iconDrawable = touchType == BaseOverlay.TOUCH_TYPE.ROUNDING ? roundingHandle : normalHandle;

        iconDrawable.setBounds((int) (handlePoint.x - iconDrawable.getIntrinsicWidth() / 2),
                (int) (handlePoint.y - iconDrawable.getIntrinsicHeight() / 2),
                (int) (handlePoint.x + iconDrawable.getIntrinsicWidth() / 2),
                (int) (handlePoint.y + iconDrawable.getIntrinsicHeight() / 2));
        iconDrawable.draw(canvas);
        canvas.restore();
    }

    public RoundingOverlay(View view) {
        super(view);

        normalHandle = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_rounding);
        roundingHandle = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_rounding2);
    }

    /**
     * The rounding handle is tested before the parent's handles, so it wins where they overlap.
     */
    @Override
    public boolean onTouchDownOther(MotionEvent event) {
        RectF bounds = computeHandleBounds();
        PointF point = getHandlePoint(bounds);
        RectF hitRect = getHitRect(point, normalHandle);
        if (hitRect.contains(touchX, touchY)) {
            touchType = BaseOverlay.TOUCH_TYPE.ROUNDING;
            progressAtDown = progress;
            view.invalidate();
            return true;
        }

        return super.onTouchDownOther(event);
    }

    /**
     * The delta is divided by unitScale to turn render units back into view pixels, and a drag of
     * one eighth of the video height changes progress by 1. Example: height 800, unitScale 1 and
     * an upward drag of 50 add 0.5.
     */
    @Override
    public boolean onTouchMove(MotionEvent event) {
        if (touchType == BaseOverlay.TOUCH_TYPE.ROUNDING) {
            float[] pts = new float[2];
            pts[0] = event.getX();
            pts[1] = event.getY();

            inverseRenderMatrix.mapPoints(pts);

            float f = mappedTouchY;
            float diffY = (f - pts[1]) / unitScale;
            progress = progressAtDown + (diffY / ((videoBounds.height() / 8f)));
            // Keeps progress within 0 to 1, however far the finger travels.
            progress = Math.max(0, Math.min(progress, 1));

            if (listener != null) {
                listener.onChange(false);
            }
            view.invalidate();
            return true;
        }
        return super.onTouchMove(event);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        if (touchType == BaseOverlay.TOUCH_TYPE.ROUNDING) {
            if (listener != null) {
                listener.onDragEnd();
            }
        }
    }

    /**
     * The outline is stroked with linePaint; with progress 1 the corners span half the shorter
     * side.
     */
    @Override
    public void drawBody(Canvas canvas, RectF bounds) {
        float size = Math.min(bounds.width() / 2, bounds.height() / 2);
        canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom,
                size * progress, size * progress, linePaint);
    }


    public final PointF tempPoint = new PointF();

    /**
     * Starts at the top-left corner and pushes outward by the rotation offset plus progress times
     * one eighth of the video height, so the handle travels the same distance the drag scale in
     * onTouchMove expects.
     */
    public final PointF getHandlePoint(RectF bounds){
        tempPoint.set(bounds.left, bounds.top);
        PointF offsetPoint = tempPoint;
        float offset = computeRotateOffset();
        // 计算手柄点
        float drawAreaHeightOffset = videoBounds.height() * progress / 8f;
        return extendPoint(offsetPoint, offset+drawAreaHeightOffset);
    }

    /**
     * Saves the shape as RECT with progress as its radius, which fromOverlay reads back.
     */
    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay ov = super.toOverlay(overlay);
        ov.setType(Overlay.TYPE.RECT);
        ov.setRadius(progress);
        return ov;
    }

    @Override
    public void fromOverlay(Overlay overlay) {
        super.fromOverlay(overlay);
        progress = overlay.getRadius();
    }
}
