/*
 * Shows a crop frame over a bitmap preview and turns touch gestures into a transform matrix for
 * the content under it. mTargetMatrix maps bitmap coordinates to view coordinates, and mPinchRect
 * is the frame in view coordinates. Dragging a corner resizes the frame, and dragging or pinching
 * with two fingers moves or scales the content under the frame. Releasing the last finger refits
 * the frame to the view, and each change reports a combined matrix to the listener. setTargetSize
 * must run after the view is measured and before any saved result is restored, because both depend
 * on mBaseMatrix.
 */
package com.eltator.vanilla.activity.video.widget.pinch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.overlay.fit.ClipFitter;
import app.replace.PinchTextureBinder;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.R;

/**
 * Draws a translucent wash outside the frame, a border, a thirds grid and L-shaped corner marks.
 */
public class PinchView extends View {

    /**
     * Receives the combined matrix from getMatrixInternal after every transform change.
     */
    private OnMatrixChangedListener2 mListener;
    /**
     * Must be a PinchTextureBinder when set, because notifyTouchCancel casts it to that type.
     */
    private InnerTouchListener mInnerTouchListener;

    /**
     * Crop frame in view coordinates; setCropRate replaces the object, so callers holding an older
     * reference from getmPinchRect lose sync.
     */
    private RectF mPinchRect = new RectF();

    /**
     * Position of the first pointer at the start of the gesture, and of the second pointer for a
     * pinch; ACTION_MOVE measures total deltas from these values.
     */
    private float x, y, x2, y2;

    /**
     * Gesture chosen at touch-down: one of four corner resizes, a content move, or a two-finger
     * scale.
     */
    public enum TYPE {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        MOVE,
        SCALE
    }

    /**
     * Bitmap size set by setTargetSize; all bitmap-space rectangles here are built from it.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Video size, kept only when positive values are passed, so reset leaves the previous video
     * size and matrix unchanged.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Null means no gesture is active, and ACTION_MOVE then does nothing.
     */
    private TYPE mType;

    /**
     * Corner bar length and thickness; twice mCornerHeight is also the smallest frame width and
     * height that checkRectFValid accepts.
     */
    private int mCornerWidth;
    private int mCornerHeight;
    /**
     * Half-size of the square hit box around each corner, four times the bar thickness.
     */
    private int mCornerTouch;

    /**
     * Rotation in degrees; it is applied only through getRotateMatrix, never written into
     * mTargetMatrix.
     */
    private int mTargetDegree;

    private final Paint mLinePaint = new Paint();
    private final Paint mCornerPaint = new Paint();

    /**
     * Fits the bitmap centred into the measured view; saved matrices are stored relative to it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Maps bitmap coordinates to video coordinates, fitted and centred.
     */
    private final Matrix mVideoMatrix = new Matrix();
    /**
     * Current bitmap-to-view transform with the user's moves and scales applied.
     */
    private final Matrix mTargetMatrix = new Matrix();

    /**
     * Frame aspect ratio as width over height; any value of zero or below means a free ratio.
     */
    private float mCropRate = -1;

    public PinchView(Context context) {
        super(context);
        init();
    }

    public PinchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads stroke and corner sizes from dimension resources, so mCornerTouch follows the device
     * density.
     */
    private void init() {
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.px_py_xxxx_to_xxhdpi));

        mCornerPaint.setAntiAlias(true);
        mCornerPaint.setColor(ContextCompat.getColor(getContext(), R.color.replace_image_video_preview_bg));
        mCornerPaint.setStyle(Paint.Style.FILL);
        mCornerWidth = (int)getContext().getResources().getDimension(R.dimen.px_py_x_to_xxhdpi);
        mCornerHeight = (int)getContext().getResources().getDimension(R.dimen.px_py_v_to_xxhdpi);
        mCornerTouch = mCornerHeight * 4;
    }

    /**
     * Clipping with DIFFERENCE limits the wash to the area outside the frame, leaving the cropped
     * content undimmed.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.clipRect(mPinchRect, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#7fffffff"));
        canvas.restore();
        drawLines(canvas);
        drawCorners(canvas);
    }

    private final RectF mTempRect = new RectF();

    /**
     * A stroke is centred on its path, so insetting by half its width keeps the full border inside
     * the frame.
     */
    private void drawLines(Canvas canvas) {
        mLinePaint.setAlpha(255);
        mTempRect.set(mPinchRect);
        mTempRect.left += mLinePaint.getStrokeWidth() / 2;
        mTempRect.right -= mLinePaint.getStrokeWidth() / 2;
        mTempRect.top += mLinePaint.getStrokeWidth() / 2;
        mTempRect.bottom -= mLinePaint.getStrokeWidth() / 2;
        canvas.drawRect(mTempRect, mLinePaint);
        // The thirds grid is drawn at half opacity, and the value is set again to full at the next
        // draw.
        mLinePaint.setAlpha(128);
        float x1 = mPinchRect.left + mPinchRect.width() / 3;
        float x2 = mPinchRect.left + mPinchRect.width() * 2 / 3;
        float y1 = mPinchRect.top + mPinchRect.height() / 3;
        float y2 = mPinchRect.top + mPinchRect.height() * 2 / 3;
        canvas.drawLine(mPinchRect.left, y1, mPinchRect.right, y1, mLinePaint);
        canvas.drawLine(mPinchRect.left, y2, mPinchRect.right, y2, mLinePaint);
        canvas.drawLine(x1, mPinchRect.top, x1, mPinchRect.bottom, mLinePaint);
        canvas.drawLine(x2, mPinchRect.top, x2, mPinchRect.bottom, mLinePaint);
    }

    /**
     * Each corner is two overlapping bars, one wide and one tall, forming an L; the bars sit
     * inside the frame at its corners.
     */
    private void drawCorners(Canvas canvas) {
        mTempRect.set(mPinchRect.left, mPinchRect.top, mPinchRect.left + mCornerWidth, mPinchRect.top + mCornerHeight);
        canvas.drawRect(mTempRect, mCornerPaint);
        mTempRect.set(mPinchRect.left, mPinchRect.top, mPinchRect.left + mCornerHeight, mPinchRect.top + mCornerWidth);
        canvas.drawRect(mTempRect, mCornerPaint);

        mTempRect.set(mPinchRect.right - mCornerWidth, mPinchRect.top, mPinchRect.right, mPinchRect.top + mCornerHeight);
        canvas.drawRect(mTempRect, mCornerPaint);
        mTempRect.set(mPinchRect.right - mCornerHeight, mPinchRect.top, mPinchRect.right, mPinchRect.top + mCornerWidth);
        canvas.drawRect(mTempRect, mCornerPaint);

        mTempRect.set(mPinchRect.left, mPinchRect.bottom - mCornerHeight, mPinchRect.left + mCornerWidth, mPinchRect.bottom);
        canvas.drawRect(mTempRect, mCornerPaint);
        mTempRect.set(mPinchRect.left, mPinchRect.bottom - mCornerWidth, mPinchRect.left + mCornerHeight, mPinchRect.bottom);
        canvas.drawRect(mTempRect, mCornerPaint);

        mTempRect.set(mPinchRect.right - mCornerWidth, mPinchRect.bottom - mCornerHeight, mPinchRect.right, mPinchRect.bottom);
        canvas.drawRect(mTempRect, mCornerPaint);
        mTempRect.set(mPinchRect.right - mCornerHeight, mPinchRect.bottom - mCornerWidth, mPinchRect.right, mPinchRect.bottom);
        canvas.drawRect(mTempRect, mCornerPaint);
    }

    /**
     * Every event returns true, so this view keeps the whole gesture stream once it is touched.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                x = event.getX();
                y = event.getY();

                mType = null;
                // Takes a fresh snapshot of frame and matrix before the gesture type is chosen,
                // because every move case works from these start values.
                initTouchArgs();
                if (getTouchRect(mPinchRect.left, mPinchRect.top).contains(x, y)) {
                    mType = TYPE.TOP_LEFT;
                } else if (getTouchRect(mPinchRect.right, mPinchRect.top).contains(x, y)) {
                    mType = TYPE.TOP_RIGHT;
                } else if (getTouchRect(mPinchRect.left, mPinchRect.bottom).contains(x, y)) {
                    mType = TYPE.BOTTOM_LEFT;
                } else if (getTouchRect(mPinchRect.right, mPinchRect.bottom).contains(x, y)) {
                    mType = TYPE.BOTTOM_RIGHT;
                } else {
                    // A touch outside the frame also becomes MOVE, so content can be dragged from
                    // anywhere in the view.
                    mType = TYPE.MOVE;
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                x = event.getX();
                y = event.getY();
                x2 = event.getX(1);
                y2 = event.getY(1);

                // A second finger restarts the snapshot, so scaling builds on whatever the
                // one-finger move already produced.
                initTouchArgs();
                mType = TYPE.SCALE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Picks the pointer that stays down when pointer 1 lifts; for any other lifted
                // index it reads pointer 1.
                int index = event.getActionIndex() == 1 ? 0 : 1;
                x = event.getX(index);
                y = event.getY(index);

                mType = null;
                initTouchArgs();
                notifyTouchCancel();
                // The remaining finger keeps moving the content only if it is inside the frame;
                // otherwise no gesture runs until all fingers lift.
                if (mPinchRect.contains(x, y)) {
                    mType = TYPE.MOVE;
                } else {
                    mType = null;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Refitting happens before the refresh, so the live window redraws with the final
                // matrix.
                reCenterPinch();
                notifyTouchCancel();
                mType = null;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mType != null) {
                    switch (mType) {
                        case BOTTOM_RIGHT: {
                            // Each move rebuilds from the start frame plus the total finger delta,
                            // so rounding does not add up across events. A frame that fails
                            // checkRectFValid is dropped, and the last valid frame stays.
                            RectF temp = new RectF(mStartPinchRect);
                            temp.right += event.getX() - x;
                            temp.bottom += event.getY() - y;
                            if (checkRectFValid(temp)) {
                                // The corner is clamped by the fitter first, and the aspect rule
                                // is applied after that.
                                temp = mRotateEdgeRect.clampToBounds(temp);
                                temp = applyCropRate(mStartPinchRect, temp, mCropRate, mType);
                                mPinchRect.set(temp);
                            }

                            break;
                        }
                        case BOTTOM_LEFT: {
                            RectF temp = new RectF(mStartPinchRect);
                            temp.left += event.getX() - x;
                            temp.bottom += event.getY() - y;
                            if (checkRectFValid(temp)) {
                                temp = mRotateEdgeRect.clampToBounds(temp);
                                temp = applyCropRate(mStartPinchRect, temp, mCropRate, mType);
                                mPinchRect.set(temp);
                            }

                            break;
                        }
                        case TOP_RIGHT: {
                            RectF temp = new RectF(mStartPinchRect);
                            temp.right += event.getX() - x;
                            temp.top += event.getY() - y;
                            if (checkRectFValid(temp)) {
                                temp = mRotateEdgeRect.clampToBounds(temp);
                                temp = applyCropRate(mStartPinchRect, temp, mCropRate, mType);
                                mPinchRect.set(temp);

                            }
                            break;
                        }
                        case TOP_LEFT: {
                            RectF temp = new RectF(mStartPinchRect);
                            temp.left += event.getX() - x;
                            temp.top += event.getY() - y;
                            if (checkRectFValid(temp)) {
                                temp = mRotateEdgeRect.clampToBounds(temp);
                                temp = applyCropRate(mStartPinchRect, temp, mCropRate, mType);
                                mPinchRect.set(temp);

                            }
                            break;
                        }
                        case MOVE: {
                            // Moves the content, not the frame, by the finger delta since
                            // touch-down.
                            translateLimited(mStartMatrix, mTargetMatrix, mEdgeRect, event.getX() - x, event.getY() - y);
                            break;
                        }
                        case SCALE: {
                            float startDistance = distance(x, y, x2, y2);
                            float newDistance = distance(event.getX(), event.getY(), event.getX(1), event.getY(1));
                            // Example: fingers 100 px apart at the second touch and 150 px apart
                            // now give scale 1.5, applied to the start matrix rather than
                            // compounded.
                            float scale = newDistance / startDistance;
                            scaleLimited(mStartMatrix, mTargetMatrix, mEdgeRect, scale);

                            break;
                        }
                    }
                    invalidate();
                }
                return true;
            }
        }
        return true;
    }

    private void notifyTouchCancel() {
        if (mInnerTouchListener != null) {
            // Throws ClassCastException if the listener is not a PinchTextureBinder.
            BaseNvsLiveWindow liveWindow = ((PinchTextureBinder) mInnerTouchListener).texture;
            liveWindow.refresh();
        }
    }

    private RectF getTouchRect(float x, float y) {
        return new RectF(x - mCornerTouch, y - mCornerTouch, x + mCornerTouch, y + mCornerTouch);
    }

    /**
     * Keeps the dragged rectangle at cropRate by moving the edge on the dragged side, measured
     * from the opposite edge of the start frame. Example: cropRate 1 and a 300x200 result from a
     * bottom-right drag is wider than the ratio, so right becomes start.left + 200, giving
     * 200x200.
     */
    private RectF applyCropRate(RectF startPinchRect, RectF edgeRect, float cropRate, TYPE type) {
        RectF temp = new RectF(edgeRect);
        if (cropRate > 0) {
            float tempRate = edgeRect.width() / edgeRect.height();
            if (tempRate > cropRate) {
                if (type == TYPE.TOP_LEFT || type == TYPE.BOTTOM_LEFT) {
                    temp.left = startPinchRect.right - edgeRect.height() * mCropRate;
                } else if (type == TYPE.TOP_RIGHT || type == TYPE.BOTTOM_RIGHT) {
                    temp.right = startPinchRect.left + edgeRect.height() * mCropRate;
                }
            } else if (tempRate < mCropRate) {
                if (type == TYPE.TOP_LEFT || type == TYPE.TOP_RIGHT) {
                    temp.top = startPinchRect.bottom - edgeRect.width() / mCropRate;
                } else if (type == TYPE.BOTTOM_LEFT || type == TYPE.BOTTOM_RIGHT) {
                    temp.bottom = startPinchRect.top + edgeRect.width() / mCropRate;
                }
            }
        }
        return temp;
    }

    /**
     * Rejects inverted rectangles and any rectangle whose width or height is no more than two
     * corner bar thicknesses.
     */
    private boolean checkRectFValid(RectF rect) {
        if (rect.left > rect.right) {
            return false;
        }
        if (rect.right - rect.left <= mCornerHeight * 2) {
            return false;
        }
        if (rect.top > rect.bottom) {
            return false;
        }
        return rect.bottom - rect.top > mCornerHeight * 2;
    }

    private float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(x1 - x0, 2.0d) + Math.pow(y1 - y0, 2.0d));
    }

    private final RectF mStartPinchRect = new RectF();
    private final Matrix mStartMatrix = new Matrix();

    private final RectF mEdgeRect = new RectF();
    private ClipFitter mRotateEdgeRect;

    /**
     * mEdgeRect becomes the content's bounds in view coordinates under the start matrix. mType is
     * set only after this runs, so ACTION_MOVE never uses mRotateEdgeRect before it exists.
     */
    private void initTouchArgs() {
        mStartPinchRect.set(mPinchRect);
        mStartMatrix.set(mTargetMatrix);
        mEdgeRect.set(0, 0, mWidth, mHeight);
        mStartMatrix.mapRect(mEdgeRect);
        Matrix[] rotateMatrix = getRotateMatrix(mTargetDegree, mEdgeRect);
        mRotateEdgeRect = new ClipFitter(mEdgeRect, rotateMatrix[1], rotateMatrix[0]);
    }

    /**
     * @return rotate and scale matrix
     */
    private Matrix[] getRotateMatrix(float degree, RectF extra) {
        // rotate
        Matrix m = new Matrix();
        m.setRotate(degree, extra.centerX(), extra.centerY());

        // scale
        Matrix sm = new Matrix();
        // h1 and h2 are the width and height of the rotated rectangle's bounding box relative to
        // the original size. Their maximum is the smallest uniform scale at which the rotated
        // content still covers the unrotated rectangle. Example: 200x100 at 90 degrees gives h1 =
        // 0.5 and h2 = 2, so the scale is 2. At 0 degrees both are 1.
        float h1 = (float) ((extra.height() * Math.sin(Math.toRadians(Math.abs(degree))) + extra.width() * Math.cos(Math.toRadians(Math.abs(degree)))) / extra.width());
        float h2 = (float) ((extra.height() * Math.cos(Math.toRadians(Math.abs(degree))) + extra.width() * Math.sin(Math.toRadians(Math.abs(degree)))) / extra.height());
        float scale = Math.max(h1, h2);
        sm.setScale(scale, scale, extra.centerX(), extra.centerY());
        return new Matrix[]{m, sm};
    }

    private void notifyMatrixChanged() {
        if (mListener != null) {
            mListener.onMatrixChanged(getMatrixInternal());
        }
    }

    /**
     * Points pass through the cover scale, then the rotation (both about the bitmap centre), then
     * mTargetMatrix, then the inverse base and the video matrix. At degree 0 with mTargetMatrix
     * equal to mBaseMatrix, the result equals mVideoMatrix.
     */
    private Matrix getMatrixInternal() {
        Matrix m = new Matrix();
        m.set(mTargetMatrix);
        RectF rect = new RectF(0, 0, mWidth, mHeight);
        Matrix[] rotate = getRotateMatrix(mTargetDegree, rect);
        m.preConcat(rotate[0]);
        m.preConcat(rotate[1]);
        Matrix inv = new Matrix();
        mBaseMatrix.invert(inv);
        m.postConcat(inv);
        m.postConcat(mVideoMatrix);
        return m;
    }

    /**
     * Scales the frame to fit the view, centred, and applies the same map to the content matrix,
     * so the cropped content stays aligned while enlarged. Example: in a 1000x1000 view, a 200x100
     * frame scales by 5 to 1000x500 at y 250 to 750.
     */
    private void reCenterPinch() {
        RectF startPinch = new RectF(mPinchRect);
        RectF endPinch = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Matrix pm = new Matrix();
        pm.setRectToRect(startPinch, endPinch, Matrix.ScaleToFit.CENTER);
        pm.mapRect(mPinchRect, mPinchRect);
        invalidate();

        mTargetMatrix.postConcat(pm);
        notifyMatrixChanged();
    }

    public void rotate(int degree) {
        mTargetDegree = degree;
        RectF rectF = new RectF(0, 0, mWidth, mHeight);
        mTargetMatrix.mapRect(rectF);
        float w = mPinchRect.width();
        float h = mPinchRect.height();
        float scale = 1f;
        // scale drops below 1 only when the frame is larger than the content bounds, by the
        // smaller of the two size ratios.
        if (w > rectF.width()) {
            scale = Math.min(rectF.width() / w, scale);
        }
        if (h > rectF.height()) {
            scale = Math.min(rectF.height() / h, scale);
        }
        RectF tempPinch = new RectF(mPinchRect);
        Matrix tempMatrix = new Matrix();
        tempMatrix.setScale(scale, scale, mPinchRect.centerX(), mPinchRect.centerY());
        tempMatrix.mapRect(tempPinch);

        float dx = 0;
        float dy = 0;
        // Offsets that would bring the shrunk frame inside the content bounds; a right or bottom
        // overflow overrides the opposite side.
        if (tempPinch.left < rectF.left) {
            dx = rectF.left - tempPinch.left;
        }
        if (tempPinch.right > rectF.right) {
            dx = rectF.right - tempPinch.right;
        }
        if (tempPinch.top < rectF.top) {
            dy = rectF.top - tempPinch.top;
        }
        if (tempPinch.bottom > rectF.bottom) {
            dy = rectF.bottom - tempPinch.bottom;
        }

        // Enlarges the content around the frame centre by the inverse of the shrink, then shifts
        // it by the opposite of the offset.
        mTargetMatrix.postScale(1.0f / scale, 1.0f / scale, mPinchRect.centerX(), mPinchRect.centerY());
        mTargetMatrix.postTranslate(-dx, -dy);
        invalidate();
        notifyMatrixChanged();
    }

    public void setTargetSize(int bitmapWidth, int bitmapHeight,int videoWidth, int videoHeight) {
        mWidth = bitmapWidth;
        mHeight = bitmapHeight;
        RectF viewRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // Before the view is measured this rectangle is empty, so the base matrix and frame would
        // collapse.
        RectF pinchRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mBaseMatrix.setRectToRect(viewRect, pinchRect, Matrix.ScaleToFit.CENTER);
        mBaseMatrix.mapRect(mPinchRect, viewRect);

        if (videoWidth > 0 && videoHeight > 0) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            viewRect.set(0, 0, bitmapWidth, bitmapHeight);
            RectF videoRect = new RectF(0, 0, videoWidth, videoHeight);
            mVideoMatrix.setRectToRect(viewRect, videoRect, Matrix.ScaleToFit.CENTER);
        }
        invalidate();

        // Every user transform is dropped here, and the content starts from the plain centred fit.
        mTargetMatrix.set(mBaseMatrix);
        notifyMatrixChanged();
    }

    public void reset() {
        mTargetDegree = 0;
        setTargetSize(mWidth, mHeight, -1, -1);
    }

    /**
     * 宽/高
     */
    public void setCropRate(float cropRate) {
        // Sets the frame to mWidth by mWidth/cropRate in bitmap units. Inverting the fit of that
        // frame into the bitmap rectangle makes the content cover the frame. Example: a 1000x500
        // bitmap at ratio 1 maps to -500..1500 by 0..1000. reCenterPinch then scales both to the
        // view.
        mCropRate = cropRate;
        if (cropRate <= 0) {
            invalidate();
            return;
        }
        mPinchRect = new RectF(0, 0, mWidth, mWidth / cropRate);
        RectF viewRect = new RectF(0, 0, mWidth, mHeight);
        mTargetMatrix.setRectToRect(mPinchRect, viewRect, Matrix.ScaleToFit.CENTER);
        mTargetMatrix.invert(mTargetMatrix);
        reCenterPinch();
        invalidate();
    }

    public void setSavedResult(PinchResult result, float vw) {
        // Sets the ratio without the re-layout setCropRate does, so the saved frame is restored as
        // stored.
        mCropRate = vw;
        setSavedResult(result);
    }

    public void setSavedResult(PinchResult result) {
        if (result == null) {
            return;
        }
        mPinchRect.set(result.getSavedPinchRect());
        mTargetMatrix.set(result.getSavedMatrix());
        // Saved matrices exclude the base fit, so adding the current base back lets a result
        // restore after a different view size.
        mTargetMatrix.postConcat(mBaseMatrix);
        mTargetDegree = result.getSavedRotate();
        invalidate();

        notifyMatrixChanged();
    }

    public PinchResult getSavedResult() {
        PinchResult pinchResult = new PinchResult();
        pinchResult.setSavedPinchRect(new RectF(mPinchRect));
        pinchResult.setSavedRotate(mTargetDegree);
        Matrix newMatrix = new Matrix();
        newMatrix.set(mTargetMatrix);
        Matrix inv = new Matrix();
        mBaseMatrix.invert(inv);
        // Removes the base fit, so the stored matrix holds only the user's changes; setSavedResult
        // adds it back.
        newMatrix.postConcat(inv);
        pinchResult.setSavedMatrix(newMatrix);
        pinchResult.setSavedCropType(mCropRate);
        return pinchResult;
    }

    public Matrix getResultMatrix() {
        Matrix matrix = getMatrixInternal();
        RectF uvRect = new RectF(0, 0, mWidth, mHeight);
        mTargetMatrix.mapRect(uvRect);

        Matrix pinchMatrix = new Matrix();
        // A rectangle mWidth wide with the frame's aspect ratio; it serves as the shared source
        // for the pinch and video fits below.
        RectF startPinch = new RectF(0, 0, mWidth, mPinchRect.height() * mWidth / mPinchRect.width());
        RectF endPinch = new RectF(0, 0, mWidth, mHeight);
        pinchMatrix.setRectToRect(startPinch, endPinch, Matrix.ScaleToFit.CENTER);
        pinchMatrix.invert(pinchMatrix);

        Matrix videoMatrix = new Matrix();
        videoMatrix.setRectToRect(startPinch, new RectF(0, 0, mVideoWidth, mVideoHeight), Matrix.ScaleToFit.CENTER);

        Matrix inv = new Matrix();
        inv.postConcat(pinchMatrix);
        inv.postConcat(videoMatrix);
        // The inverted product undoes the pinch-frame fit and the video fit in one step on top of
        // the internal matrix.
        inv.invert(inv);
        matrix.postConcat(inv);
        return matrix;
    }

    /**
     * Gives per-axis scales of the frame fitted into the bitmap rectangle, so one axis is always
     * 1. Example: a 1000x500 bitmap and a 400x400 frame fit to 500x500, giving 0.5 by 1 about the
     * bitmap centre.
     */
    public Matrix getPinchMatrix() {
        Matrix pinchMatrix = new Matrix();
        RectF uvRect = new RectF(0, 0, mWidth, mHeight);
        RectF tempPinch = new RectF(mPinchRect);
        pinchMatrix.setRectToRect(tempPinch, uvRect, Matrix.ScaleToFit.CENTER);
        pinchMatrix.mapRect(tempPinch);
        float sw = tempPinch.width() / uvRect.width();
        float sh = tempPinch.height() / uvRect.height();
        pinchMatrix.reset();
        pinchMatrix.setScale(sw, sh, uvRect.centerX(), uvRect.centerY());
        return pinchMatrix;
    }

    /**
     * Returns the live field, so changes made by a caller move the drawn frame.
     */
    public RectF getmPinchRect() {
        return mPinchRect;
    }

    public interface OnMatrixChangedListener2{
        void onMatrixChanged(Matrix matrix);
    }

    public interface InnerTouchListener {}

    public void setOnMatrixChangedListener(OnMatrixChangedListener2 listener) {
        this.mListener = listener;
    }

    public void setInnerTouchListener(InnerTouchListener innerTouchListener) {
        this.mInnerTouchListener = innerTouchListener;
    }

    private void scaleLimited(Matrix start, Matrix end, RectF edgeRect, float scale) {
        RectF scalePinch = new RectF(mPinchRect);
        // The fitter may reduce the requested scale and move the frame; the returned scale
        // replaces the finger ratio.
        ClipFitter.FitResult fitResult = mRotateEdgeRect.fit(scalePinch, scale);
        RectF pinch = fitResult.rect;
        scale = fitResult.scale;
        float dx = pinch.left - mPinchRect.left;
        float dy = pinch.top - mPinchRect.top;
        end.set(start);
        // Scales about the content centre at touch-down, then moves the content so the fitted
        // frame position is undone.
        end.postScale(scale, scale, edgeRect.centerX(), edgeRect.centerY());
        end.postTranslate(-dx, -dy);
        notifyMatrixChanged();
    }

    private void translateLimited(Matrix start, Matrix end, RectF edgeRect, float dx, float dy) {
        RectF checkPinch = new RectF(mPinchRect);
        // Moving the content by +d is checked as moving the frame by -d over fixed content.
        // Example: a 30 px drag right offsets the frame by -30, and if the fitter keeps it, the
        // content moves 30 px.
        checkPinch.offset(-dx, -dy);
        ClipFitter.FitResult fitResult = mRotateEdgeRect.fit(checkPinch, 1);
        checkPinch = fitResult.rect;

        dx = checkPinch.left - mPinchRect.left;
        dy = checkPinch.top - mPinchRect.top;
        end.set(start);
        end.postTranslate(-dx, -dy);
        notifyMatrixChanged();
    }
}
