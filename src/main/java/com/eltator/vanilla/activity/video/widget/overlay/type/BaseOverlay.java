/*
 * Base for the interactive overlay shapes: it holds the editable offset, rotation, scale and
 * feather, and converts between the attached item's coordinates and view pixels. The base matrix
 * applies the video's matrix at the current timeline position and then fitMatrix, and the render
 * matrix also rotates about the anchor. draw paints the anchor circle, the subclass content and a
 * rotate handle whose distance from the shape shows the feather. onTouchEvent tracks the gesture
 * in touchType: one finger moves the offset, two fingers rotate and scale, and grabbing the handle
 * changes feather, with hooks for subclass gestures.
 */
package com.eltator.vanilla.activity.video.widget.overlay.type;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.video.effect.TimelineEditor;
import app.video.overlay.OverlayItem;
import app.video.overlay.ScaleCallback;

public abstract class BaseOverlay implements OverlayItem {

    public enum TOUCH_TYPE {
        // offset
        CIRCLE,
        // rotate & scale
        DOUBLE,

        // feather
        DRAGGING,

        ROUNDING,
        SCALE_X,
        SCALE_Y,
        ROUNDING_TOP,
        ROUNDING_BOTTOM,
    }
    public final static float HANDLE_RADIUS = VideoUtils.dpToPx(6f);
    public TOUCH_TYPE touchType = null;

    public View view;

    public Paint linePaint = new Paint();
    public Paint circlePaint = new Paint();
    public float touchX, touchY;
    public float secondTouchX, secondTouchY;
    /**
     * Latest baseline finger mapped through the inverse render matrix into the shape's unrotated
     * item space. Feather dragging measures from mappedTouchY.
     */
    public float mappedTouchX, mappedTouchY;
    public Drawable handleDrawable, dragHandleDrawable;
    public TimelineEditor videoOperator;
    public RectF videoBounds = new RectF();
    public Matrix fitMatrix = new Matrix();
    /**
     * Offset at the start of the current move or two-finger gesture. updateOffset adds finger
     * travel to it, and it is cleared when the gesture ends.
     */
    public PointF startCenter;
    public float startFeather;
    public float lastAngleDelta;
    public float startRotation;
    public float startLocalX, startLocalY;
    public float startScale;
    public Matrix inverseRenderMatrix;
    public Matrix inverseBaseMatrix;
    /**
     * Item-space length of a one-pixel vertical view step, taken on touch down. Dividing
     * item-space distances by it gives view pixels.
     */
    public float unitScale;

    public Video video;
    public ScaleCallback listener;
    public final Matrix renderMatrix = new Matrix();
    public final Matrix baseMatrix = new Matrix();
    public final RectF attachBounds = new RectF();
    public final PointF anchorPoint = new PointF();
    public final PointF screenAnchor = new PointF();
    public final RectF handleBounds = new RectF();
    public final PointF rotateHandle = new PointF();

    /**
     * Anchor position in half-size units of the attached item, measured from its centre. (0,0) is
     * the centre and (1,-1) the top-right corner, since view y grows downward.
     */
    public PointF offset = new PointF(0, 0);
    public float feather = 0f;
    public float rotation = 0f;
    public float scale = 0.5f;
    public final float[] snapAngles = {0, 90, 180, 270, 360, -90, -180, -270, -360};

    public BaseOverlay(View view) {
        this.view = view;
        handleDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_overlay_rotate);
        dragHandleDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_overlay_drag);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(VideoUtils.dpToPx(1f));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(ContextCompat.getColor(view.getContext(), R.color.anywhere_black26));

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(VideoUtils.dpToPx(1f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(view.getContext(), R.color.anywhere_black26));
    }

    /**
     * Example: a 1000x500 item with offset (0.5, -1) gives (500 + 500*0.5, 250 - 250) = (750, 0).
     * The result is the shared anchorPoint field, which the next call overwrites.
     */
    public PointF computeAnchorPoint() {
        attachBounds.set(0, 0, video.getAttachItem().getWidth(), video.getAttachItem().getHeight());
        float ax = attachBounds.centerX() + attachBounds.width() / 2f * offset.x;
        float ay = attachBounds.centerY() + attachBounds.height() / 2f * offset.y;
        anchorPoint.set(ax, ay);
        return anchorPoint;
    }

    public PointF computeScreenAnchor() {
        PointF anchorPoint = computeAnchorPoint();
        float[] touch = new float[]{anchorPoint.x, anchorPoint.y};
        buildBaseMatrix().mapPoints(touch);
        screenAnchor.set(touch[0], touch[1]);
        return screenAnchor;
    }

    /**
     * mapVectors ignores translation, so the two mapped vectors differ by the item-space image of
     * a one-pixel horizontal step. Scaling HANDLE_RADIUS by that length gives the circle radius in
     * item units.
     */
    public float computeScale() {
        PointF screenAnchor = computeScreenAnchor();
        Matrix baseMatrix = buildBaseMatrix();
        float[] touch = new float[]{screenAnchor.x, screenAnchor.y, screenAnchor.x + 1, screenAnchor.y};
        Matrix inverseMatrix = new Matrix(baseMatrix);
        inverseMatrix.invert(inverseMatrix);
        inverseMatrix.mapVectors(touch);
        return HANDLE_RADIUS * VideoUtils.distance(touch[0], touch[1], touch[2], touch[3]);
    }

    /**
     * Item coordinates go through the video's matrix for the current position, then through
     * fitMatrix into view pixels. The returned object is the baseMatrix field itself, and
     * buildRenderMatrix rotates it in place, so callers that keep one matrix while building the
     * other must copy it first.
     */
    public Matrix buildBaseMatrix() {
        baseMatrix.reset();
        baseMatrix.postConcat(video.getMatrix(videoOperator.getCurrentPosition()));
        baseMatrix.postConcat(fitMatrix);
        return baseMatrix;
    }

    /**
     * preRotate applies the rotation in item space, before the video and fit transforms, so the
     * shape turns about its anchor.
     */
    public Matrix buildRenderMatrix() {
        Matrix matrix = buildBaseMatrix();
        PointF anchorPoint = computeAnchorPoint();
        matrix.preRotate(rotation, anchorPoint.x, anchorPoint.y);
        return matrix;
    }

    public RectF computeHandleBounds() {
        PointF anchorPoint = computeAnchorPoint();
        float radius = computeHandleRadius();
        handleBounds.set(anchorPoint.x - radius, anchorPoint.y - radius, anchorPoint.x + radius, anchorPoint.y + radius);
        return handleBounds;
    }

    /**
     * Shape radius in item units as a fraction of half the item height: scale 0.4 on a 500-high
     * item gives 100.
     */
    public float computeHandleRadius () {
        return scale * video.getAttachItem().getHeight() / 2f;
    }

    /**
     * Starts at the bottom centre of the handle bounds and is pushed outward in view pixels by a
     * tenth of the displayed video height, plus feather times a quarter of it. For an 800 px frame
     * with feather 0.5 that is 80 + 100 = 180 px.
     */
    public PointF computeRotateHandle() {
        computeHandleBounds();
        rotateHandle.set(handleBounds.centerX(), handleBounds.bottom);
        return extendPoint(rotateHandle, computeRotateOffset() + videoBounds.height() / 4f  * feather);
    }

    public float computeRotateOffset() {
        return videoBounds.height() / 10f;
    }

    public float getViewDiagonal() {
        return (float) Math.sqrt(view.getMeasuredWidth() * view.getMeasuredWidth() + view.getMeasuredHeight() * view.getMeasuredHeight());
    }

    /**
     * Maps the point and the anchor into view pixels, then moves the point further along the
     * anchor-to-point direction by offset pixels. A point 100 px from the anchor with offset 50
     * gives ratio 0.5 and ends 150 px away. If the point maps onto the anchor, radius is zero and
     * the ratio is not finite.
     */
    public PointF extendPoint(PointF point, float offset) {
        Matrix renderMatrix = buildRenderMatrix();
        PointF anchorPoint = computeAnchorPoint();
        float[] mapAnchor = new float[]{anchorPoint.x, anchorPoint.y};
        renderMatrix.mapPoints(mapAnchor);
        float[] mapHandle = new float[]{point.x, point.y};
        renderMatrix.mapPoints(mapHandle);
        float radius = VideoUtils.distance(mapHandle[0], mapHandle[1], mapAnchor[0], mapAnchor[1]);
        float ratio = offset / radius;
        return new PointF( mapHandle[0] + (mapHandle[0] - mapAnchor[0]) * ratio, mapHandle[1] + (mapHandle[1] - mapAnchor[1]) * ratio);
    }

    /**
     * Square hit area centred on the point, sized from the larger intrinsic side: a 48x40 drawable
     * gives a 48x48 square.
     */
    public RectF getHitRect(PointF point, Drawable drawable) {
        float radius = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
        return new RectF(point.x - radius, point.y - radius, point.x + radius, point.y + radius);
    }

    /**
     * The default scale makes the handle radius a quarter of the smaller side of the item bounds,
     * after the optional crop mapping. A 1000x500 item with no crop gives 500/4/250 = 0.5. Any
     * earlier scale is overwritten.
     */
    public void bindVideo(Video video, TimelineEditor videoOperator) {
        this.video = video;
        this.videoOperator = videoOperator;

        RectF bounds = new RectF(0, 0, video.getAttachItem().getWidth(), video.getAttachItem().getHeight());
        Matrix cropMatrix = video.getCropMatrix();
        if (cropMatrix != null) {
            cropMatrix.mapRect(bounds);
        }
        scale = Math.min(bounds.width(), bounds.height()) / 4f / (this.video.getAttachItem().getHeight() / 2f);
        view.requestLayout();
    }

    /**
     * Without an operator the view itself is the video area. Otherwise the frame is scaled to fit,
     * centred, with its aspect ratio kept, and videoBounds becomes the displayed frame in view
     * pixels. A 1920x1080 video in a 1080x1080 view gives scale 0.5625 and bounds (0, 236.25,
     * 1080, 843.75).
     */
    public void updateFitMatrix() {
        if (videoOperator == null) {
            fitMatrix.reset();
            videoBounds.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            videoBounds.set(0, 0, videoOperator.getVideoWidth(), videoOperator.getVideoHeight());
            RectF measureBounds = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            fitMatrix.setRectToRect(videoBounds, measureBounds, Matrix.ScaleToFit.CENTER);
            fitMatrix.mapRect(videoBounds);
        }
    }

    /**
     * The anchor circle is drawn in plain view pixels. setMatrix replaces the canvas transform so
     * that drawContent works in item coordinates, and restore brings back the view transform.
     */
    @Override
    public void draw(Canvas canvas) {
        PointF circle = computeScreenAnchor();
        drawCircle(canvas, circle);
        renderMatrix.set(buildRenderMatrix());
        canvas.save();
        canvas.setMatrix(renderMatrix);
        drawContent(canvas);
        canvas.restore();

        // angle is how far the render matrix turns a downward unit step at the item centre. This
        // is the shape's total on-screen rotation, including the video's own. The handle icon is
        // rotated by it, and drawExtras receives it.
        Matrix matrix = renderMatrix;
        attachBounds.set(0, 0, video.getAttachItem().getWidth(), video.getAttachItem().getHeight());
        float[] m1 = new float[]{attachBounds.centerX(), attachBounds.centerY(), attachBounds.centerX(), attachBounds.centerY() + 1};
        float[] m2 = new float[]{m1[0], m1[1], m1[2], m1[3]};
        matrix.mapPoints(m2);
        float a1 = VideoUtils.calcAngle(m1[0], m1[1], m1[2], m1[3]);
        float a2 = VideoUtils.calcAngle(m2[0], m2[1], m2[2], m2[3]);
        float angle = a2 - a1;
        PointF point = computeRotateHandle();
        canvas.save();
        canvas.rotate(angle, point.x, point.y);
        drawHandle(canvas, point);
        canvas.restore();

        drawExtras(canvas, angle);
    }

    public void drawExtras(Canvas canvas, float angle) {

    }

    public void drawContent(Canvas canvas) {

    }

    public void drawCircle(Canvas canvas, PointF point) {
        float radius = HANDLE_RADIUS;
        canvas.drawOval(point.x - radius, point.y - radius, point.x + radius, point.y + radius, circlePaint);
    }


    /**
     * Shows the drag icon during a feather drag and the rotate icon otherwise, centred at its
     * intrinsic size.
     */
    public void drawHandle(Canvas canvas, PointF point) {
        Drawable drawable = touchType == TOUCH_TYPE.DRAGGING ? dragHandleDrawable : handleDrawable;
        drawable.setBounds((int) (point.x - drawable.getIntrinsicWidth() / 2), (int) (point.y - drawable.getIntrinsicHeight() / 2),
                (int) (point.x + drawable.getIntrinsicWidth() / 2), (int) (point.y + drawable.getIntrinsicHeight() / 2));
        drawable.draw(canvas);
    }

    public void onTouchUp(MotionEvent event) {

    }

    public boolean onTouchMove(MotionEvent event) {
        return false;
    }

    public boolean onTouchDownOther(MotionEvent event) {
        return false;
    }

    /**
     * Converts finger travel in item units into half-size units added to startCenter: moving 100
     * units right on a 1000-wide item adds 0.2. Components within 0.05 of zero snap to the centre
     * line.
     */
    public void updateOffset(MotionEvent event) {
        float[] touch = new float[]{event.getX(), event.getY()};
        inverseBaseMatrix.mapPoints(touch);

        offset.set(startCenter.x + (touch[0] - startLocalX) / (video.getAttachItem().getWidth() / 2f),
                startCenter.y + (touch[1] - startLocalY) / (video.getAttachItem().getHeight() / 2f));

        if (offset.x >= -0.05f && offset.x <= 0.05f) {
            offset.x = 0;
        }
        if (offset.y >= -0.05f && offset.y <= 0.05f) {
            offset.y = 0;
        }
    }

    /**
     * Uses the inverse matrices from the last ACTION_DOWN, so it cannot run before one. startLocal
     * uses the base matrix, which ignores the shape's rotation, matching updateOffset.
     */
    public void recordTouch(MotionEvent event, int tayID) {
        touchX = event.getX(tayID);
        touchY = event.getY(tayID);

        float[] touch = new float[]{touchX, touchY};
        inverseRenderMatrix.mapPoints(touch);
        mappedTouchX = touch[0];
        mappedTouchY = touch[1];
        float[] baseTouch = new float[]{touchX, touchY};
        inverseBaseMatrix.mapPoints(baseTouch);
        startLocalX = baseTouch[0];
        startLocalY = baseTouch[1];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Copies are taken because the build methods return shared fields. The inverses stay
            // fixed for the whole gesture, so moves are measured against the shape as it was on
            // touch down.
            Matrix renderMatrix = new Matrix(buildRenderMatrix());
            inverseRenderMatrix = new Matrix();
            inverseRenderMatrix.set(renderMatrix);
            inverseRenderMatrix.invert(inverseRenderMatrix);

            Matrix baseMatrix = new Matrix(buildBaseMatrix());
            inverseBaseMatrix = new Matrix();
            inverseBaseMatrix.set(baseMatrix);
            inverseBaseMatrix.invert(inverseBaseMatrix);

            float[] touch = new float[]{0f, 0f, 0f, 1f};
            inverseRenderMatrix.mapVectors(touch);
            unitScale = VideoUtils.distance(touch[0], touch[1], touch[2], touch[3]);

            touchType = null;
            recordTouch(event, 0);

            // The handle hit test takes priority over subclass gestures. A touch that misses both
            // starts moving the offset.
            PointF rotateHandle = computeRotateHandle();
            RectF rotateHandleRect = getHitRect(rotateHandle, handleDrawable);
            if (rotateHandleRect.contains(touchX, touchY)) {
                startFeather = feather;
                touchType = TOUCH_TYPE.DRAGGING;
                view.invalidate();
                return true;
            }

            if (onTouchDownOther(event)) {
                return true;
            }

            startCenter = new PointF(offset.x, offset.y);

            touchType = TOUCH_TYPE.CIRCLE;
            return true;
        }

        // The first pointer is re-recorded as the baseline for angle and distance. A second finger
        // during a move, or with no gesture, starts rotate-and-scale. During a feather drag or a
        // subclass gesture it sets touchType to null, which ends that gesture until release.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            recordTouch(event, 0);
            secondTouchX = event.getX(1);
            secondTouchY = event.getY(1);

            float[] secondTouch = new float[]{secondTouchX, secondTouchY};
            inverseRenderMatrix.mapPoints(secondTouch);
            float startLocalX = secondTouch[0];
            float startLocalY = secondTouch[1];

            float[] baseTouch = new float[]{secondTouchX, secondTouchY};
            inverseBaseMatrix.mapPoints(baseTouch);
            float startXbaseX = baseTouch[0];
            float startXbaseY = baseTouch[1];

            if (touchType == null || touchType == TOUCH_TYPE.CIRCLE) {
                touchType = TOUCH_TYPE.DOUBLE;
                startCenter = new PointF(offset.x, offset.y);
                startRotation = rotation;
                lastAngleDelta = 0;
                startScale = scale;
            } else {
                touchType = null;
            }
            return true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (touchType == TOUCH_TYPE.CIRCLE) {
                updateOffset(event);
                if (listener != null) {
                    listener.onChange(false);
                }
                view.invalidate();
                return true;
            }

            if (touchType == TOUCH_TYPE.DOUBLE) {
                float touchAngle = VideoUtils.calcAngle(touchX, touchY, secondTouchX, secondTouchY);
                float newAngle = VideoUtils.calcAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                // Unwraps the angle so that successive deltas never jump by 180 or more. With
                // lastAngleDelta 170 and a raw diff of -185, the difference is -355, so 360 is
                // added to give 175.
                float angleDiff = newAngle - touchAngle;
                if (angleDiff - lastAngleDelta >= 180) {
                    angleDiff -= 360;
                }
                if (angleDiff - lastAngleDelta <= -180) {
                    angleDiff += 360;
                }

                lastAngleDelta = angleDiff;
                rotation = startRotation + angleDiff;
                // Whole turns are removed before snapping and added back afterwards. 367 gives
                // loop 1 and remainder 7, which snaps to 0, so rotation becomes 360.
                int loop = (int) (rotation / 360);
                rotation = rotation % 360;
                // snap to the nearest right angle within 10 degrees
                for (float angle : snapAngles) {
                    if (Math.abs(rotation - angle) <= 10) {
                        rotation = angle;
                        break;
                    }
                }
                rotation += loop * 360;

                float touchDist = VideoUtils.distance(touchX, touchY, secondTouchX, secondTouchY);
                float newDist = VideoUtils.distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                // Scale follows the ratio of the current finger spacing to the baseline spacing:
                // fingers moving from 200 to 300 px apart multiply startScale by 1.5.
                scale = startScale * newDist / touchDist;

                if (listener != null) {
                    listener.onChange(false);
                }
                view.invalidate();
                return true;
            }

            if (touchType == TOUCH_TYPE.DRAGGING) {
                // The drag is measured along the shape's rotated vertical axis and turned into
                // view pixels by unitScale. Dragging a quarter of the displayed video height
                // changes feather by 1, which is 200 px for an 800 px frame, and feather stays
                // within 0 to 1.
                float[] touch = new float[]{event.getX(), event.getY()};
                inverseRenderMatrix.mapPoints(touch);

                float diff = touch[1] - mappedTouchY;
                diff /= unitScale;
                feather = startFeather + diff / (videoBounds.height() / 4f);

                feather = Math.max(0f, Math.min(feather, 1f));
                if (listener != null) {
                    listener.onChange(false);
                }
                view.invalidate();
                return true;
            }

            if (onTouchMove(event)) {
                return true;
            }
        }

        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The finger that stays down becomes the new baseline, so the next move does not jump:
            // lifting pointer 0 keeps pointer 1, otherwise pointer 0 is kept. Rotate-and-scale
            // falls back to moving from the current offset.
            int idx = event.getActionIndex() == 0 ? 1 : 0;
            recordTouch(event, idx);
            if (touchType == TOUCH_TYPE.DOUBLE) {
                startCenter = new PointF(offset.x, offset.y);
                touchType = TOUCH_TYPE.CIRCLE;
            }
            view.invalidate();
            return true;
        }

        // onDragEnd fires only for feather drags. onChange(true) marks the end of any gesture,
        // while moves report false.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (touchType == TOUCH_TYPE.DRAGGING) {
                if (listener != null) {
                    listener.onDragEnd();
                }
            }
            if (listener != null) {
                listener.onChange(true);
            }
            touchType = null;
            startCenter = null;

            onTouchUp(event);
            view.invalidate();
            return true;
        }

        return true;
    }

    /**
     * The stored y is the negation of offset.y, and fromOverlay negates it back, so a round trip
     * keeps the state. The Overlay's type is not written here.
     */
    @Override
    public Overlay toOverlay(Overlay overlay) {
        if (overlay == null) {
            overlay = new Overlay();
        }
        overlay.setCenterPoint(new PointF(offset.x, -offset.y));
        overlay.setScale(scale);
        overlay.setRotation(rotation);
        overlay.setFeather(feather);
        return overlay;
    }

    @Override
    public void fromOverlay(@NonNull Overlay overlay) {
        PointF center = overlay.getCenterPoint();
        offset.set(center.x, -center.y);
        scale = overlay.getScale();
        rotation = overlay.getRotation();
        feather = overlay.getFeather();
    }
}
