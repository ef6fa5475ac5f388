/*
 * Draws and edits a horizontal band over the attached video item, bounded by a top edge and a
 * bottom edge, and reports where the band sits as two ratios from 0 to 1. The top edge is stored
 * in leftLegPosition and the bottom edge in rightLegPosition. Each is measured from the anchor
 * point in units of half the item height. computeHandleBounds turns these into one rect that
 * drawing, the handle icons and hit testing all share. A touch down rebuilds the inverse matrices
 * and picks a mode: a handle icon drags one edge, and a touch anywhere else drags both edges
 * together. Every move clamps the edges, notifies the ScrollCallback listeners and the
 * ScaleCallback, then redraws.
 */
package app.video.overlay;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.torsano.LegEffect;
import app.torsano.ScrollCallback;

import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Besides touch, the LegEffect methods below let callers set the edges, the gradient line, alpha
 * and listeners directly.
 */
public final class LongLegsOverlay extends ScaleHandleOverlay implements LegEffect {

    /**
     * 特效显示渐变
     */
    public boolean showGradient;
    /**
     * 渐变位置占视频高度的比例
     */
    public float gradientRatio;
    /**
     * While true, onTouchEvent consumes every event and changes nothing; setVisible writes this
     * flag.
     */
    public boolean inputLocked;
    /**
     * 圆角比例
     */
    public float radius;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputLocked) {
            return true;
        }

        // Both inverse matrices are rebuilt on each press because onTouchMove and updateOffset map
        // raw touch points through them for the rest of the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // record matrix
            Matrix baseMatrix = new Matrix(this.buildRenderMatrix());
            inverseRenderMatrix = new Matrix();
            inverseRenderMatrix.set(baseMatrix);

            Matrix matrix = this.inverseRenderMatrix;
            // Inverting in place turns the copy into a view-to-render mapping; if the matrix
            // cannot be inverted, Matrix.invert returns false and leaves it as it was.
            matrix.invert(matrix);

            baseMatrix = new Matrix(this.buildBaseMatrix());
            inverseBaseMatrix = new Matrix();
            inverseBaseMatrix.set(baseMatrix);

            matrix = this.inverseBaseMatrix;
            matrix.invert(matrix);

            // The vector (0,0)-(0,1) is mapped with mapVectors, which ignores translation, so
            // unitScale is how many render units one view pixel spans vertically; a render matrix
            // that scales by 2 gives (0,0.5) and a unitScale of 0.5.
            float[] points = new float[4];
            points[0] = 0f;
            points[1] = 0f;
            points[2] = 0f;
            points[3] = 1f;
            this.inverseRenderMatrix.mapVectors(points);
            this.unitScale = VideoUtils.distance(points[0], points[1], points[2], points[3]);

            // record touch point
            this.touchType = null;
            // recordTouch runs before onTouchDownOther, which hit-tests touchX and touchY against
            // the handle icons and snapshots both drag origins.
            this.recordTouch(event, 0);
            // A hit on a handle keeps the ROUNDING_TOP or ROUNDING_BOTTOM mode set there;
            // otherwise the press becomes CIRCLE.
            if (this.onTouchDownOther(event)) {
                return true;
            }
            PointF point = this.offset;
            this.startCenter = new PointF(point.x, point.y);
            this.touchType = BaseOverlay.TOUCH_TYPE.CIRCLE;
            return true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // In CIRCLE mode, updateOffset moves both edges by the same vertical delta, so the
            // band shifts without changing height until clampLegs stops an edge at -0.7 or 1.
            if (this.touchType == BaseOverlay.TOUCH_TYPE.CIRCLE) {
                // move
                this.updateOffset(event);
                this.clampLegs();
                ScaleCallback listener = this.listener;
                if (listener != null) {
                    listener.onChange(false);
                }
                this.notifyListeners();
                this.view.invalidate();
                return true;
            }

            // Handle drags are served by onTouchMove; any other move still ends at the final
            // return true, so the event is consumed.
            if (this.onTouchMove(event)) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Up or cancel ends the gesture: onDragEnd fires only if a mode was active, and
            // clearing the mode makes the icons redraw in their idle state.
            this.startCenter = null;
            if (this.touchType != null) {
                ScaleCallback listener = this.listener;
                if (listener != null) {
                    listener.onDragEnd();
                }
            }
            this.touchType = null;
            this.view.invalidate();
        }
        return true;
    }

    /**
     * Label drawn centred in the band; textBounds is refilled from it on every draw.
     */
    public final String hintText;
    public final Rect textBounds = new Rect();
    /**
     * Factor from 0 to 1 applied to paint and icon alpha; it starts at 1.
     */
    public float overlayAlpha;

    /**
     * Base colours are set again on every draw because setColor also resets alpha, and without it
     * the repeated multiplication by overlayAlpha would compound from frame to frame.
     */
    public final int bodyColor;
    public final int labelColor;
    public final int lineColor;


    public LongLegsOverlay(View view) {
        super(view);
        this.overlayAlpha = 1.0F;
        String str = view.getContext().getResources().getString(R.string.long_legs_hint);
        this.hintText = str;
        this.gradientEndColor = ContextCompat.getColor(this.view.getContext(), R.color.video_gradient_effect_end);
        this.gradientStartColor = ContextCompat.getColor(this.view.getContext(), R.color.video_gradient_effect_start);
        // Height in pixels of the gradient strip, which ends at gradientRatio of the video height.
        gradientHeightOffset = view.getContext().getResources().getDimensionPixelOffset(R.dimen.video_effect_gradient_offset);

        bodyPaint.setAntiAlias(true);
        bodyPaint.setStrokeWidth(VideoUtils.dpToPx(1.0F));
        bodyPaint.setStyle(Paint.Style.FILL);
        this.bodyColor = ContextCompat.getColor(view.getContext(), R.color.color_30_131233);
        bodyPaint.setColor(bodyColor);
        int labelTextSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.overlay_text_size);
        this.labelPaint.setTextSize((float) labelTextSize);
        this.labelColor = ContextCompat.getColor(view.getContext(), R.color.color_E8E7E7);
        this.labelPaint.setColor(labelColor);
        this.lineColor = ContextCompat.getColor(view.getContext(), R.color.color_other_00E9D0);
        this.linePaint.setColor(lineColor);


        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setStrokeWidth(VideoUtils.dpToPx((float) 5));
        this.gradientPaint.setStyle(Paint.Style.FILL);
        this.gradientPaint.setColor(gradientEndColor);

    }

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public Paint labelPaint = new Paint(1);

    /**
     * The new alpha takes effect on the redraw requested here.
     */
    @Override
    public void setAlpha(float alpha) {
        this.overlayAlpha = alpha;
        this.view.invalidate();
    }

    /**
     * The argument becomes inputLocked, so passing true blocks touch handling while the overlay
     * still draws.
     */
    @Override
    public void setVisible(boolean inputLocked) {
        this.inputLocked = inputLocked;
    }

    /**
     * Collapses handleBounds onto the anchor point, then extends upward by leftLegPosition and
     * downward by rightLegPosition, each times half the item height, while taking its width from
     * attachBounds. The crop matrix maps the result when one is present. Example: anchorY 500,
     * item height 400, left 1 and right 0.6 give top 300 and bottom 620. boundsCache is the same
     * object on every call and is overwritten each time.
     */
    @Override
    public RectF computeHandleBounds() {
        PointF anchorPoint = this.computeAnchorPoint();
        float divisor = (float) 2;
        RectF tempRect = this.handleBounds;
        float anchorX = anchorPoint.x;
        float anchorY = anchorPoint.y;
        tempRect.set(anchorX, anchorY, anchorX, anchorY);
        RectF rv = this.handleBounds;
        float leftValue = rv.top - this.leftLegPosition * this.video.getAttachItem().getHeight() / divisor;
        float rightValue = rv.bottom + this.rightLegPosition * this.video.getAttachItem().getHeight() / divisor;
        this.boundsCache.left = this.attachBounds.left;
        this.boundsCache.right = this.attachBounds.right;
        this.boundsCache.top = leftValue;
        this.boundsCache.bottom = rightValue;
        Matrix matrix = this.video.getCropMatrix();
        if (matrix != null) {
            matrix.mapRect(boundsCache);
        }

        return boundsCache;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    public void drawCircle(Canvas canvas, PointF point) {
    }

    @Override
    public void drawContent(Canvas canvas) {
        RectF rectF = this.computeHandleBounds();
        this.drawBody(canvas, rectF);
        this.linePaint.setColor(this.lineColor);
        Paint paint = this.linePaint;
        // setColor has just restored the full alpha, so this scales it once by overlayAlpha.
        paint.setAlpha((int) (this.overlayAlpha * paint.getAlpha()));
        float left = rectF.left;
        float top = rectF.top;
        canvas.drawLine(left, rectF.top, rectF.right, top, this.linePaint);
        float left2 = rectF.left;
        float bottom = rectF.bottom;
        canvas.drawLine(left2, rectF.bottom, rectF.right, bottom, this.linePaint);
        this.labelPaint.getTextBounds(this.hintText, 0, this.hintText.length(), this.textBounds);
        this.labelPaint.setColor(this.labelColor);
        Paint textPaint = this.labelPaint;
        textPaint.setAlpha((int) (this.overlayAlpha * textPaint.getAlpha()));
        // The baseline sits at the centre plus half the text height so the glyphs appear
        // vertically centred; the int halves truncate.
        canvas.drawText(this.hintText, rectF.centerX() - this.textBounds.width() / 2, rectF.centerY() + this.textBounds.height() / 2, this.labelPaint);
        if (this.showGradient) {
            RectF tempVideoRectF = this.attachBounds;
            // The strip ends at height times gradientRatio and starts gradientHeightOffset pixels
            // above, clamped at 0. Example: height 1000, ratio 0.4 and offset 60 give 340 to 400.
            RectF gradientRect = new RectF(tempVideoRectF.left,
                    Math.max(0.0F, tempVideoRectF.height() * this.gradientRatio - (float) gradientHeightOffset),
                    tempVideoRectF.right, tempVideoRectF.height() * this.gradientRatio);
            // A vertical gradient from start colour at the top to end colour at the bottom,
            // rebuilt on each draw so it follows the current ratio.
            Shader shader = new LinearGradient(gradientRect.left, gradientRect.top, gradientRect.left, gradientRect.bottom, gradientStartColor, this.gradientEndColor, Shader.TileMode.REPEAT);
            this.gradientPaint.setShader(shader);
            canvas.drawRect(gradientRect, this.gradientPaint);
            this.linePaint.setColor(this.lineColor);
            float lineLeft = gradientRect.left;
            float lineBottom = gradientRect.bottom;
            canvas.drawLine(lineLeft, gradientRect.bottom, gradientRect.right, lineBottom, this.linePaint);
        }

    }

    /**
     * Draws a handle icon centred on the top edge point and another on the bottom edge point, each
     * rotated by collectDegree around its own centre; the active drawable is used while that edge
     * is being dragged.
     */
    @Override
    public void drawExtras(Canvas canvas, float collectDegree) {
        RectF rectF = this.computeHandleBounds();
        PointF topPoint = this.getTopPoint(rectF);
        canvas.save();
        canvas.rotate(collectDegree, topPoint.x, topPoint.y);
        Drawable topIcon = this.touchType == BaseOverlay.TOUCH_TYPE.ROUNDING_TOP ? this.topActiveIcon : this.topIcon;
        topIcon.setAlpha((int) (this.overlayAlpha * 255));
        // Bounds are centred on the point from the intrinsic size; integer halving can shift odd
        // sizes by one pixel.
        topIcon.setBounds((int) (topPoint.x - (float) (topIcon.getIntrinsicWidth() / 2)), (int) (topPoint.y - (float) (topIcon.getIntrinsicHeight() / 2)), (int) (topPoint.x + (float) (topIcon.getIntrinsicWidth() / 2)), (int) (topPoint.y + (float) (topIcon.getIntrinsicHeight() / 2)));
        topIcon.draw(canvas);
        canvas.restore();

        PointF bottomPoint = this.getBottomPoint(rectF);
        canvas.save();
        canvas.rotate(collectDegree, bottomPoint.x, bottomPoint.y);
        Drawable bottomIcon = this.touchType == BaseOverlay.TOUCH_TYPE.ROUNDING_BOTTOM ? this.topActiveIcon : this.topIcon;
        bottomIcon.setAlpha((int) (this.overlayAlpha * 255));
        bottomIcon.setBounds((int) (bottomPoint.x - (float) (bottomIcon.getIntrinsicWidth() / 2)), (int) (bottomPoint.y - (float) (bottomIcon.getIntrinsicHeight() / 2)), (int) (bottomPoint.x + (float) (bottomIcon.getIntrinsicWidth() / 2)), (int) (bottomPoint.y + (float) (bottomIcon.getIntrinsicHeight() / 2)));
        bottomIcon.draw(canvas);
        canvas.restore();
    }

    /**
     * Every press snapshots both edge positions as drag origins, even if no handle is hit, because
     * CIRCLE drags in updateOffset start from them too. The top handle is tested first, so it wins
     * where the two hit rects overlap.
     */
    @Override
    public boolean onTouchDownOther(MotionEvent event) {
        RectF rectF = this.computeHandleBounds();
        this.leftDragStart = this.leftLegPosition;
        this.rightDragStart = this.rightLegPosition;
        PointF iconPosition = this.getTopPoint(rectF);
        if (this.getHitRect(iconPosition, this.topIcon).contains(this.touchX, this.touchY)) {
            this.touchType = BaseOverlay.TOUCH_TYPE.ROUNDING_TOP;
            this.view.invalidate();
            return true;
        } else {
            PointF bottomPosition = this.getBottomPoint(rectF);
            if (this.getHitRect(bottomPosition, this.topIcon).contains(this.touchX, this.touchY)) {
                this.touchType = BaseOverlay.TOUCH_TYPE.ROUNDING_BOTTOM;
                this.view.invalidate();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The finger is mapped through inverseRenderMatrix, and its vertical distance from
     * mappedTouchY is converted into half-heights of the item. Dragging up raises the top edge and
     * dragging down lowers the bottom edge. Example: item height 400 and an upward drag of 50 give
     * +0.25.
     */
    @Override
    public boolean onTouchMove(MotionEvent event) {
        ScaleCallback callback;
        float[] points;
        if (this.touchType == BaseOverlay.TOUCH_TYPE.ROUNDING_TOP) {
            points = new float[]{event.getX(), event.getY()};
            this.inverseRenderMatrix.mapPoints(points);
            float startY = this.mappedTouchY;
            float currentY = points[1];
            this.leftLegPosition = this.leftDragStart + (startY - currentY) / (this.video.getAttachItem().getHeight() / 2);
            // Clamping comes before notifying, so listeners only receive clamped positions.
            this.clampLegs();
            this.notifyListeners();
            callback = this.listener;
            if (callback != null) {
                callback.onChange(false);
            }
        } else {
            if (this.touchType == BaseOverlay.TOUCH_TYPE.ROUNDING_BOTTOM) {
                points = new float[]{event.getX(), event.getY()};
                this.inverseRenderMatrix.mapPoints(points);
                float diffY = points[1] - this.mappedTouchY;
                this.rightLegPosition = this.rightDragStart + diffY / (this.video.getAttachItem().getHeight() / 2);
                this.clampLegs();
                this.notifyListeners();
                callback = this.listener;
                if (callback != null) {
                    callback.onChange(false);
                }
            } else {
                return false;
            }
        }
        this.view.invalidate();
        return true;
    }

    @Override
    public void onTouchUp(MotionEvent event) {
            if (this.touchType == BaseOverlay.TOUCH_TYPE.ROUNDING) {
                ScaleCallback listener = this.listener;
                if (listener != null) {
                    listener.onDragEnd();
                }
            }
    }

    /**
     * The corner radius is radius times half the shorter side, so 1 gives fully rounded ends; a
     * 600x200 rect with radius 0.5 gets corners of 50.
     */
    @Override
    public void drawBody(Canvas canvas, RectF rectF) {
        bodyPaint.setColor(bodyColor);
        Paint paint = this.bodyPaint;
        paint.setAlpha((int) (this.overlayAlpha * paint.getAlpha()));
        float size = Math.min(rectF.width() / (float) 2, rectF.height() / (float) 2);
        canvas.drawRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom, size * this.radius, size * this.radius, this.bodyPaint);
    }

    @Override
    public void drawHandle(Canvas canvas, PointF point) {
    }

    @Override
    public void release() {
    }

    /**
     * Inverse of the mapping in notifyListeners: ratio 0.5 gives position 0 for either edge, top 0
     * gives left 1, and bottom 1 gives right 1. The values are not clamped here.
     */
    @Override
    public void setPosition(float leftPosition, float rightPosition) {
        float factor = (float) 2;
        this.rightLegPosition = factor * rightPosition - (float) 1;
        this.leftLegPosition = (factor * leftPosition - (float) 1) * -1;
        this.view.invalidate();
    }

    /**
     * The value is the fraction of video height where drawContent ends the gradient strip.
     */
    @Override
    public void setZoom(float zoom) {
        this.gradientRatio = zoom;
        this.view.invalidate();
    }

    @Override
    public void setListener(ScrollCallback listener) {
        // Detaches a listener added by addListener; BeautifyLegLayer.setFrozen calls it on teardown.
        this.listeners.remove(listener);
    }

    @Override
    public Overlay toOverlay(Overlay overlay) {
        Overlay result = super.toOverlay(overlay);
        result.setType(Overlay.TYPE.PRETTIFY_BODY_SELECT_LEG);
        return result;
    }

    /**
     * The radius restored here sets the corner rounding in drawBody.
     */
    @Override
    public void fromOverlay(Overlay overlay) {
        super.fromOverlay(overlay);
        radius = overlay.getRadius();
    }

    /**
     * Toggles the gradient strip; it appears on the next draw.
     */
    @Override
    public void setActive(boolean value) {
        this.showGradient = value;
    }

    /**
     * ArrayList keeps duplicates, so a callback added twice is called twice per update, and
     * setListener removes only one entry.
     */
    @Override
    public void addListener(ScrollCallback listener) {
        this.listeners.add(listener);
    }

    /**
     * Unlike the handle drags, this maps through inverseBaseMatrix and measures from startLocalY,
     * and it gives the two edges opposite-signed deltas so the band moves as a whole.
     */
    @Override
    public void updateOffset(MotionEvent event) {
        float[] points = new float[]{event.getX(), event.getY()};

        this.inverseBaseMatrix.mapPoints(points);
        float divisor = (float) 2;
        this.leftLegPosition = this.leftDragStart + (this.startLocalY - points[1]) / (this.video.getAttachItem().getHeight() / divisor);
        this.rightLegPosition = this.rightDragStart + (points[1] - this.startLocalY) / (this.video.getAttachItem().getHeight() / divisor);
    }

    /**
     * 画笔
     */
    public Paint bodyPaint = new Paint();

    /**
     * 渐变画笔
     */
    public Paint gradientPaint = new Paint();

    /**
     * 上边界拉动比例
     */
    public float leftLegPosition;

    /**
     * 下边界拉动比例
     */
    public float rightLegPosition = 0.6F;

    /**
     * 按下时上边界比例
     */
    public float leftDragStart = 1.0F;

    /**
     * 按下时下边界比例
     */
    public float rightDragStart = 1.0F;

    /**
     * Scratch points, overwritten by every getTopPoint and getBottomPoint call.
     */
    public final PointF tempRangeTopPoint = new PointF();
    public final PointF tempRangeBottomPoint = new PointF();

    /**
     * 存放监听
     */
    public final ArrayList<ScrollCallback> listeners = new ArrayList<>();

    public final int gradientEndColor;
    public final int gradientStartColor;

    public final int gradientHeightOffset;

    /**
     * While one handle is dragged, that edge may go as far as 1 but must stay at least 0.3
     * half-heights past the other edge; with right at 0.6, left can go down to -0.3. In any other
     * mode, including CIRCLE, each edge is clamped alone to -0.7 through 1.
     */
    public final void clampLegs() {
        BaseOverlay.TOUCH_TYPE type = this.touchType;
        float clamped;
        if (type != null) {
            if (type == BaseOverlay.TOUCH_TYPE.ROUNDING_TOP) {
                this.leftLegPosition = Math.max(this.rightLegPosition * -1.0F + 0.3F, Math.min(1.0F, this.leftLegPosition));
                return;
            }
            if (type == BaseOverlay.TOUCH_TYPE.ROUNDING_BOTTOM) {
                clamped = Math.max(this.leftLegPosition * -1.0F + 0.3F, Math.min(this.rightLegPosition, 1.0F));
                rightLegPosition = clamped;
                return;
            }
        }

        this.leftLegPosition = Math.min(Math.max(0.7F * -1.0F, this.leftLegPosition), 1.0F);
        clamped = Math.min(Math.max(0.7F * -1.0F, this.rightLegPosition), 1.0F);
        rightLegPosition = clamped;
    }


    /**
     * The handle x is 0.8 times the rect width, for example 400 for a 500-wide rect, on the top
     * edge, passed through extendPoint with no offset.
     */
    public final PointF getTopPoint(RectF rectF){
        float width = rectF.right - rectF.left;
        this.tempRangeTopPoint.set(width * 0.8F, rectF.top);
        return this.extendPoint(this.tempRangeTopPoint, 0.0F);
    }

    public final PointF getBottomPoint(RectF rectF){
        float width = rectF.right - rectF.left;
        this.tempRangeBottomPoint.set(width * 0.8F, rectF.bottom);
        return this.extendPoint(this.tempRangeBottomPoint, 0.0F);
    }


    /**
     * Converts positions to ratios with top = (1 - left) / 2 and bottom = (right + 1) / 2; left 1
     * and right 0.6 give 0 and 0.8.
     */
    public final void notifyListeners() {
        float topRatio = (this.leftLegPosition * -1.0F + 1.0F) / (float) 2;
        float bottomRatio = (this.rightLegPosition + 1.0F) / (float) 2;
        Iterator<ScrollCallback> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ScrollCallback callback = iterator.next();
            callback.onScroll(topRatio, bottomRatio);
        }
    }

}
