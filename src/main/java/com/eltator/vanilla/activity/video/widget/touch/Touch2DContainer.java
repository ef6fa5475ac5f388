/*
 * Hosts the selection frame and touch gestures for clips laid over a video canvas, mapping canvas
 * coordinates into the view through a centered-fit base matrix. A press snapshots the selected
 * clip's matrix into mInitialMatrix. Every move rebuilds mFinalMatrix from that snapshot by
 * translating (one finger) or by rotating and scaling about the clip center (two fingers, or one
 * finger mirrored through the center in ZOOM). It then runs the snap helpers, writes the result
 * back to the clip and reports it to the ClipCallback. A short tap hit-tests clips from the top
 * down and reports the hit. The callback must be set before a clip is selected or touched, and
 * setVideoMatrix must run so the base matrix matches the canvas.
 */
package com.eltator.vanilla.activity.video.widget.touch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.widget.touch.attach.TouchScaleAttacher;
import com.eltator.vanilla.activity.video.widget.touch.attach.TouchTranslateAttacher;

import app.core.VideoUtils;
import app.media.library.video.touch.Touchable;
import app.video.util.VideoUtilsKt;
import app.overlay.handle.CaptionHandle;
import app.overlay.handle.ClipCallback;
import app.overlay.handle.SelectionMarker;
import app.overlay.handle.TouchHost;
import app.overlay.handle.TouchMarker;
import app.video.editor.rotation.RotationHelper;
import app.editor.selector.MatrixMapper;
import app.editor.selector.ProxyGestureHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子View触摸input包装类，实现2D的旋转，缩放，移动功能
 */
public class Touch2DContainer extends AbsTouchView implements TouchHost {

    /**
     * Gesture mode for the current press: SINGLE is restored on each plain press and whenever a
     * finger lifts, DOUBLE is entered when a second finger lands, and ZOOM uses a mirrored virtual
     * second finger; the move handler leaves the clip matrix untouched for any other value.
     */
    public enum TYPE {
        /**
         * <pre>
         * 单指拖动
         */
        SINGLE,
        /**
         * <pre>
         * 双指旋转缩放
         */
        DOUBLE,
        BTN_LEFTTOP,
        BTN_RIGHTTOP,
        BTN_LEFTBOTTOM,
        /**
         * <pre>
         * 单指围绕对象中心旋转缩放
         */
        ZOOM,
    }

    /**
     * <pre>
     * 吸附范围，相对View宽度的比例
     */
    private final static float mAdjustRange = 0.03f;

    /**
     * <pre>
     *   将画板适配到View的缩放矩阵
     */
    private final Matrix mBaseMatrix = new Matrix();

    /**
     * 旋转吸附器
     */
    private final RotationHelper mRotationAttacher = new RotationHelper();
    /**
     * 滑动吸附器
     */
    private final TouchTranslateAttacher mTranslateAttacher = new TouchTranslateAttacher(this);
    /**
     * 缩放吸附器
     */
    private final TouchScaleAttacher mScaleAttacher = new TouchScaleAttacher(this);

    /**
     * [Matrix.MSCALE_X, Matrix.MSKEW_X, Matrix.MTRANS_X,
     * Matrix.MSKEW_Y, Matrix.MSCALE_Y, Matrix.MTRANS_Y,
     * Matrix.MPERSP_0, Matrix.MPERSP_1, Matrix.MPERSP_2];
     */
    private final float[] mTempValues = new float[9];
    /**
     * When false, taps never select or deselect because trySelect returns at once, but gestures on
     * an already selected clip still work.
     */
    private boolean mSelectEnable = true;
    /**
     * 控制 {@link #mTouchableFilters}
     */
    private boolean mTouchableFiltersLock = false;
    /**
     * 可被编辑的 Clip 类型
     */
    private final List<Class<? extends Clip>> mTouchableFilters = new ArrayList<>();
    /**
     * <pre>
     * 原始画板宽，用于 setMatrix
     */
    private int mVideoWidth = 0;
    /**
     * <pre>
     * 原始画板高，用于 setMatrix
     */
    private int mVideoHeight = 0;
    /**
     * <pre>
     * 原始View宽，用于 setMatrix
     */
    private int mVideoMatrixViewWidth = 0;
    /**
     * <pre>
     * 原始View高，用于 setMatrix
     */
    private int mVideoMatrixViewHeight = 0;
    private TouchMarker mMatrixListener;
    private boolean mTouchable = true;
    /**
     * Extra per-clip matrices keyed by clip id, post-concatenated onto the clip's own matrix
     * whenever this view reads it, so animated clips are hit-tested, transformed and framed where
     * they appear.
     */
    private Map<String, Matrix> mAnimationMatrixMap = new HashMap<>();
    private final float[] mValues = new float[9];

    /**
     * True from press until release or cancel; snap guide lines are drawn only while it is set.
     */
    private boolean isTouching = false;
    /**
     * Stays true from press until the finger passes touch slop, a second finger lands or one
     * lifts; on release it decides between tap and drag.
     */
    private boolean isClick = false;
    private float defaultStrokWidth; //默认边框宽度
    private Paint mStrokePaint;

    // 按下点坐标
    private float x;
    /**
     * Second anchor point: the second finger's press position in DOUBLE, or the press point
     * mirrored through the clip center in ZOOM.
     */
    private float x2;
    private float y;
    private float y2;

    private TYPE mTouchType = TYPE.SINGLE;
    private SelectionMarker mAttachListener;
    private Paint mAttachPaint;
    /**
     * Snap state per axis from the previous move, so vibration fires only when a snap starts and
     * not on every frame it holds.
     */
    private boolean mAttachingX = false;
    private boolean mAttachingY = false;
    /**
     * Time of the last selection; a repeated tap on the selected clip within the double-tap
     * timeout of this counts as a double select.
     */
    private long mLastSelectMilliseconds;
    private RectF mCacheRect;
    private ClipCallback mListener;
    private Touchable mSelected;

    /**
     * 触摸开始时的 Matrix
     */
    private ClipMatrix mInitialMatrix;

    /**
     * 最终变化的Matrix
     */
    private ClipMatrix mFinalMatrix;

    public Touch2DContainer(Context context) {
        super(context);
        init();
    }

    public Touch2DContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Touch2DContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the press means this view receives no further events of that gesture.
        if (!mTouchable) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: { //手指首触
                x = event.getX();
                y = event.getY();
                isClick = true;
                notifyTouching(true);

                // clear all snaps
                mTranslateAttacher.clearSnaps();
                mScaleAttacher.snappedClips.clear();

                if (isSelectedShowing()) {
                    // Snapshot the matrix the user sees, including any animation matrix, so each
                    // move rebuilds from it instead of accumulating changes.
                    mInitialMatrix = new ClipMatrix(getClipMatrix(mSelected));
                    mFinalMatrix = new ClipMatrix(mInitialMatrix);
                    if (pressBtn(x, y, mSelected)) {
                        if (mTouchType == TYPE.ZOOM) {
                            prepareZoom();
                            RectF rect = new RectF(0, 0, mSelected.getWidth(), mSelected.getHeight());
                            Matrix global = new Matrix();
                            global.set(mInitialMatrix);
                            global.postConcat(mBaseMatrix);
                            global.mapRect(rect);
                            // Mirror the finger through the clip's on-screen center to get a
                            // virtual second finger: with center (100,100) and press (150,120),
                            // x2,y2 becomes (50,80), so the pair spans the center and zoom()
                            // pivots about it.
                            x2 = rect.centerX() * 2 - x;
                            y2 = rect.centerY() * 2 - y;
                        }
                        return true;
                    }
                }
                // Reached when no frame button was hit, so the mode resets to plain dragging
                // whatever mode the previous gesture ended in.
                mTouchType = TYPE.SINGLE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: { //非首触, 多指操作
                isClick = false;
                // A third or later finger, or one landing during ZOOM, is ignored so the current
                // pair stays the anchor.
                if (mTouchType != TYPE.SINGLE) {
                    return true;
                }
                x = event.getX();
                y = event.getY();
                // Pointer index 1 is the second finger; together with index 0 from getX() this
                // records both starting positions.
                x2 = event.getX(1);
                y2 = event.getY(1);
                if (isSelectedShowing()) {
                    // Re-snapshot so the two-finger gesture starts from the clip's current matrix,
                    // including any drag the first finger just made.
                    mInitialMatrix = new ClipMatrix(getClipMatrix(mSelected));
                    mFinalMatrix = new ClipMatrix(mInitialMatrix);
                }
                prepareZoom();
                mTouchType = TYPE.DOUBLE;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isSelectedShowing() && mFinalMatrix != null) {
                    boolean isTrimOrPointer = false;
                    // Each move restarts from the press snapshot and applies the total
                    // displacement since the press, so changes never pile up across frames and
                    // snapping is recomputed fresh every time.
                    mFinalMatrix.set(mInitialMatrix);
                    if (mTouchType == TYPE.DOUBLE) {
                        zoom(new PointF(x, y), new PointF(x2, y2),
                                new PointF(event.getX(0), event.getY(0)),
                                new PointF(event.getX(1), event.getY(1)));
                    } else if (mTouchType == TYPE.ZOOM) {
                        RectF rect = new RectF(0, 0, mSelected.getWidth(), mSelected.getHeight());
                        Matrix global = new Matrix();
                        global.set(mInitialMatrix);
                        global.postConcat(mBaseMatrix);
                        global.mapRect(rect);
                        // Same mirroring as on press but of the current finger: the virtual finger
                        // stays opposite the real one through the snapshot's center, so a change
                        // in distance scales and a change in angle rotates about that center.
                        float rotationPointX = rect.centerX() + rect.centerX() - event.getX();
                        float rotationPointY = rect.centerY() + rect.centerY() - event.getY();

                        zoom(new PointF(x, y), new PointF(x2, y2),
                                new PointF(event.getX(), event.getY()),
                                new PointF(rotationPointX, rotationPointY));
                    } else if (mTouchType == TYPE.SINGLE) {
                        // The offset is measured from the press point, not from the previous
                        // event, matching the reset above.
                        translate(event.getX() - x, event.getY() - y);
                    } else {
                        // Any other mode leaves the clip untouched and reports nothing.
                        isTrimOrPointer = true;
                    }
                    if (!isTrimOrPointer) {
                        // The result is written to the clip before the redraw so onDraw frames it
                        // in its new place; the callback then gets both the gesture-start and the
                        // current matrix.
                        mSelected.setMatrix(mFinalMatrix);
                        invalidate();
                        if (mListener != null) {
                            mListener.onClipTransformed(mSelected, mInitialMatrix, mFinalMatrix);
                        }
                    }
                }
                // Once movement on either axis passes touch slop, the gesture can no longer end as
                // a tap.
                if (isClick && (Math.abs(x - event.getX()) > ViewConfiguration.getTouchSlop() ||
                        Math.abs(y - event.getY()) > ViewConfiguration.getTouchSlop())) {
                    isClick = false;
                }
                return true;
            }
            // Cancel only ends the touching state; matrices already written to the clip stay as
            // they are.
            case MotionEvent.ACTION_CANCEL: {
                notifyTouching(false);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When index 0 lifts, index 1 becomes the single-finger anchor; otherwise index 0
                // does.
                int i = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(i);
                y = event.getY(i);
                if (isSelectedShowing()) {
                    // Re-snapshot so dragging on with one finger continues from the current matrix
                    // instead of jumping back to the pre-zoom state.
                    mInitialMatrix = new ClipMatrix(getClipMatrix(mSelected));
                    mFinalMatrix = new ClipMatrix(mInitialMatrix);
                }
                mTouchType = TYPE.SINGLE;
                isClick = false;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // A tap selects only if the release is still within slop of the press and the
                // gesture stayed single-finger.
                if (isClick) {
                    if (Math.abs(x - event.getX()) > ViewConfiguration.getTouchSlop() ||
                            Math.abs(y - event.getY()) > ViewConfiguration.getTouchSlop()) {
                        isClick = false;
                    }
                    if (isClick && mTouchType.ordinal() == TYPE.SINGLE.ordinal()) {
                        trySelect(x, y);
                    }
                    isClick = false;
                } else {
                    // After a drag or a multi-finger gesture, the selected clip is reported
                    // through onClipTapped.
                    if (mSelected != null && mListener != null) {
                        mListener.onClipTapped(mSelected);
                    }
                }
                notifyTouching(false);
                return true;
            }
        }
        return true;
    }

    /**
     * 吸附范围（像素）
     */
    private int getAdjustRange() {
        return (int) (getMeasuredWidth() * mAdjustRange / 2);
    }


    /**
     * Reads the clip matrix at the callback's current duration, so mListener must be set; a
     * registered animation matrix is post-concatenated onto a new ClipMatrix built from it.
     */
    private ClipMatrix getClipMatrix(Touchable clip) {
        ClipMatrix matrix = clip.getMatrix(mListener.getDuration());
        Matrix animationMatrix = mAnimationMatrixMap.get(clip.getId());
        if (animationMatrix != null) {
            matrix = new ClipMatrix(matrix);
            matrix.postConcat(animationMatrix);
        }
        return matrix;
    }

    /**
     * Paints for the selection frame and the snap guides, both 2dp converted to pixels; the frame
     * color is replaced by each clip's own color when drawn.
     */
    private void init() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setColor(Color.parseColor("#9991d4"));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        defaultStrokWidth = VideoUtils.dpToPxWithContext(getContext(), 2.0F);

        mAttachPaint = new Paint();
        mAttachPaint.setAntiAlias(true);
        mAttachPaint.setColor(Color.parseColor("#FF00EEFF"));
        mAttachPaint.setStrokeCap(Paint.Cap.ROUND);
        mAttachPaint.setStrokeWidth(VideoUtils.dpToPxWithContext(getContext(), 2.0F));
        mCacheRect = new RectF();
    }

    /**
     * Tests the view point against the canvas bounds mapped into view space, so taps on the bars
     * around a letterboxed canvas count as outside.
     */
    private boolean isSelectOutside(float x, float y) {
        RectF rectF = new RectF(0, 0, mVideoWidth, mVideoHeight);
        mBaseMatrix.mapRect(rectF);
        return !rectF.contains(x, y);
    }

    private boolean isSelectedShowing() {
        return mSelected != null && mSelected.isShowing();
    }

    /**
     * 在已经选中当前片段的情况下是否允许重复选中此片段
     *
     * @param selected 选中片段
     * @return 是否触发了
     */
    private boolean notifyDoubleSelect(Touchable selected) {
        // Only a repeated tap on the clip already selected can count; any other clip, or a missing
        // callback, returns false and trySelect treats it as a normal selection.
        if (selected != mSelected || mListener == null) {
            return false;
        }
        if (mSelected == null) {
            return false;
        }
        // With a 300ms timeout and taps at 1000 and 1200: the first moves the timestamp to 1000,
        // and the second is 200ms later, so onClipSelected fires.
        if (SystemClock.elapsedRealtime() - mLastSelectMilliseconds < ViewConfiguration.getDoubleTapTimeout()) {
            mListener.onClipSelected(mSelected);
            return true;
        } else {
            mLastSelectMilliseconds = SystemClock.elapsedRealtime();
            return false;
        }
    }

    /**
     * Called with true on press and false on release or cancel; both report onTrackingEnd and
     * redraw so the guides appear or vanish.
     */
    private void notifyTouching(boolean touching) {
        isTouching = touching;
        if (mListener != null) {
            mListener.onTrackingEnd();
        }
        invalidate();
    }

    // 旋转中，上一次角度
    private float mLastRotation = Float.MIN_VALUE;

    /**
     * Float.MIN_VALUE marks that there is no previous angle, so the first zoom() call for a new
     * pair uses the computed angle without unwrapping.
     */
    private void prepareZoom() {
        mLastRotation = Float.MIN_VALUE;
    }

    /**
     * 是否按下了边框按钮
     */
    private boolean pressBtn(float x, float y, Touchable clip) {
        return false;
    }

    /**
     * Needs the view to be measured; onMeasure calls it again so a resize refits the canvas, and
     * the stored sizes let repeated calls skip the rebuild.
     */
    private void setVideoMatrixInternal(final int videoWidth, final int videoHeight) {
        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();

        // 方法重复调回调，画板或者view大小改变了才会触发mBaseMatrix.setRectToRect导致RectF改变
        if (mVideoHeight != videoHeight || mVideoWidth != videoWidth ||
                mVideoMatrixViewWidth != viewWidth || mVideoMatrixViewHeight != viewHeight) {
            // Centered fit that keeps the aspect ratio: a 1920x1080 canvas in a 1080x1920 view
            // gets scale 0.5625, a drawn height of 607.5 and a top offset of 656.25.
            RectF tmp1 = new RectF(0, 0, videoWidth, videoHeight);
            RectF tmp2 = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(tmp1, tmp2, Matrix.ScaleToFit.CENTER);
            invalidate();

            // Notified only when sizes change; mMatrixListener must also be a MatrixMapper or the
            // cast throws.
            if (mMatrixListener != null) {
                ((MatrixMapper) mMatrixListener).mapRectToSize(new Matrix(mBaseMatrix), videoWidth, videoHeight);
            }
        }

        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mVideoMatrixViewWidth = viewWidth;
        mVideoMatrixViewHeight = viewHeight;
    }

    /**
     * 拖动对象
     *
     * @param dx 相对于上一次的偏移量
     * @param dy 相对于上一次的偏移量
     */
    private void translate(float dx, float dy) {
        // Dividing by the base scale turns view pixels into canvas units: at scale 0.5 a 30px drag
        // moves the clip 60 canvas units, so it stays under the finger.
        mBaseMatrix.getValues(mValues);
        float scaleX = mValues[Matrix.MSCALE_X];
        float scaleY = mValues[Matrix.MSCALE_Y];
        mFinalMatrix.postTranslate(dx / scaleX, dy / scaleY);

        // attach
        attachTranslate();
    }

    /**
     * The translate snapper adjusts mFinalMatrix in place and reports per axis whether a snap
     * holds; a 15ms vibration fires on the first frame of a new snap on either axis, and the cast
     * chain needs mAttachListener to be a ProxyGestureHandler.
     */
    public void attachTranslate() {
        Pair<Boolean, Boolean> attached = mTranslateAttacher.snapTranslate(mBaseMatrix, mSelected, mFinalMatrix);
        // 如果吸附了
        boolean isVibrator = (attached.first && !mAttachingX) || (attached.second && !mAttachingY);
        if (isVibrator && mAttachListener != null) {
            ((Vibrator) ((ProxyGestureHandler) mAttachListener).editorContext.activity.getSystemService("vibrator")).vibrate(15L);
        }

        mAttachingX = attached.first;
        mAttachingY = attached.second;
    }

    /**
     * Taps outside the canvas report onClipRemoved(null); otherwise the first showing, touchable,
     * accepted clip under the point is reported through onClipRemoved, unless the tap counts as a
     * double select.
     */
    private void trySelect(final float x, final float y) {
        if (mListener == null || !mSelectEnable) {
            return;
        }
        if (isSelectOutside(x, y)) {
            mListener.onClipRemoved(null);
            return;
        }
        Matrix inverse = new Matrix();
        // 从顶层向低层级遍历片段
        ArrayList<Touchable> list = new ArrayList<>();
        list.addAll(getTouchClips());
        // Reversed so the later entries of getTouchClips are tested first; the first hit ends the
        // loop.
        Collections.reverse(list);
        for (Touchable clip : list) {
            // Hidden, untouchable or filtered-out clips are skipped.
            if (!clip.isShowing() || !clip.canTouch() || !isTouchableType(clip)) {
                continue;
            }
            RectF rect = new RectF(0, 0, clip.getWidth(), clip.getHeight());
            float[] point = new float[]{x, y};
            // Maps the tap back into the clip's own space through the inverse of its full matrix,
            // so rotated or scaled clips are hit-tested against their real shape rather than a
            // bounding box.
            getGlobalMatrix(clip).invert(inverse);
            inverse.mapPoints(point);
            if (rect.contains(point[0], point[1])) {
                if (!notifyDoubleSelect(clip)) {
                    mListener.onClipRemoved(clip);
                }
                break;
            }
        }
    }

    private boolean isTouchableType(Touchable clip) {
        // An empty filter list accepts every clip; otherwise the clip must be an instance of at
        // least one filter class.
        if (mTouchableFilters.isEmpty()) {
            return true;
        }
        for (Class<? extends Clip> filter : mTouchableFilters) {
            if (filter.isInstance(clip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param start0 按下的点
     * @param start1 按下的另一个点
     * @param end0   移动后的点
     * @param end1   移动后的另一个点
     */
    private void zoom(PointF start0, PointF start1, PointF end0, PointF end1) {
        mBaseMatrix.getValues(mValues);
        float scaleX = mValues[Matrix.MSCALE_X];
        float scaleY = mValues[Matrix.MSCALE_Y];

        // translate
        float endCenterX = (end1.x + end0.x) / 2;
        float endCenterY = (end1.y + end0.y) / 2;
        float startCenterX = (start1.x + start0.x) / 2;
        float startCenterY = (start1.y + start0.y) / 2;
        // The midpoint's movement becomes the translation, scaled as in translate: midpoints
        // moving from (100,100) to (120,90) at base scale 0.5 give (40,-20).
        mFinalMatrix.postTranslate((endCenterX - startCenterX) / scaleX, (endCenterY - startCenterY) / scaleY);

        // 旋转的中心点
        RectF rectF = new RectF(0, 0, mSelected.getWidth(), mSelected.getHeight());
        // The pivot is taken after translating, so rotation and scaling happen about where the
        // clip is now.
        mFinalMatrix.mapRect(rectF);

        {  // 计算两个点的旋转角度
            float fromAngle = VideoUtilsKt.computeArcAngle(start1.x, start1.y, start0.x, start0.y);
            float toAngle = VideoUtilsKt.computeArcAngle(end1.x, end1.y, end0.x, end0.y);
            // Unwraps the angle: with a last angle of 170 and a new one of -175, the gap of -345
            // is at most -270, so 360 is added to give 185 and the rotation stays continuous
            // instead of flipping almost a full turn.
            if (mLastRotation != Float.MIN_VALUE) {
                while (toAngle - mLastRotation >= 270) {
                    toAngle -= 360;
                }
                while (toAngle - mLastRotation <= -270) {
                    toAngle += 360;
                }
            }
            mLastRotation = toAngle;
            float degrees = toAngle - fromAngle;
            mFinalMatrix.postRotate(degrees, rectF.centerX(), rectF.centerY());

            // 计算缩放倍数
            float startDistance = VideoUtilsKt.distance2D(start1.x, start1.y, start0.x, start0.y);
            float endDistance = VideoUtilsKt.distance2D(end1.x, end1.y, end0.x, end0.y);
            // Ratio of finger spread: fingers 200px apart at the start and 300px apart now give
            // 1.5, applied about the same pivot as the rotation.
            float ratio = endDistance * 1f / startDistance;
            mFinalMatrix.postScale(ratio, ratio, rectF.centerX(), rectF.centerY());
        }

        // Translate snaps are cleared so guides from an earlier drag are not drawn during rotate
        // and scale; the rotation snap then the scale snap adjust mFinalMatrix in that order.
        mTranslateAttacher.clearSnaps();

        {
            // rotation snap
            mRotationAttacher.snapRotation(mSelected, mFinalMatrix);
            // mScaleAttacher snap
            mScaleAttacher.snapScale(mSelected, mFinalMatrix);
        }
    }

    @Override
    public List<Touchable> getTouchClips() {
        // Delegates to the callback, so mListener must be set.
        return mListener.getTouchClips();
    }

    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    @Override
    public Matrix getGlobalMatrix(Touchable clip) {
        return getGlobalMatrix(clip, getClipMatrix(clip));
    }

    @Override
    public Matrix getGlobalMatrix(Touchable clip, Matrix localMatrix) {
        Matrix matrix = new Matrix();
        Matrix cropMatrix = clip.getCropMatrix();
        if (cropMatrix != null) {
            matrix.postConcat(cropMatrix);
        }
        Matrix touchMatrix = clip.getTouchMatrix();
        if (touchMatrix != null) {
            matrix.postConcat(touchMatrix);
        }
        matrix.postConcat(localMatrix);
        matrix.postConcat(mBaseMatrix);
        return matrix;
    }

    public void clearSelect() {
        mSelected = null;
        mLastSelectMilliseconds = SystemClock.elapsedRealtime(); //清零,不然双击有影响
        invalidate();
    }

    @Override
    public void delete(Touchable clip) {
        // Only the selected clip is handled; deleting it reports onClipRemoved(null).
        if (clip != mSelected) return;
        mListener.onClipRemoved(null);
    }

    @Override
    public void init(Record record) {

    }

    @Override
    public void write(Record record) {

    }

    @Override
    public void read(Record record) {
        // Restores the canvas size from the record; the base matrix is built now, or at the next
        // pre-draw if the view is not measured yet.
        int[] timelineSize = record.readSize();
        setVideoMatrix(timelineSize[0], timelineSize[1]);
        invalidate();
    }

    @Override
    public void setSelectEnable(boolean selectEnable) {
        mSelectEnable = selectEnable;
    }

    @Override
    public void setTimelineTimestamp(long timestamp) {

    }

    @Override
    public void setTouchable(boolean touchable) {
        // Takes effect from the next press, because the check runs at the start of each event.
        mTouchable = touchable;
    }

    @Override
    public void setVideoMatrix(final int videoWidth, final int videoHeight) {
        final int viewWidth = getMeasuredWidth();
        final int viewHeight = getMeasuredHeight();
        // Before layout the sizes are zero, so fitting waits for the next pre-draw; the listener
        // removes itself first so it runs once, and returning false cancels that frame so it is
        // drawn again with the new matrix.
        if (viewWidth <= 0 || viewHeight <= 0) {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    setVideoMatrixInternal(videoWidth, videoHeight);
                    return false;
                }
            });
        } else {
            setVideoMatrixInternal(videoWidth, videoHeight);
        }
    }

    public void notifySelect(Touchable clip) {
        // Selection set from outside; stamping the time starts the double-tap window for the next
        // tap on the same clip.
        mSelected = clip;
        mLastSelectMilliseconds = SystemClock.elapsedRealtime();
        invalidate();
    }

    @Override
    public void setTouchableFilters(List<? extends Class<? extends Clip>> touchableFilters) {
        // While locked the call is ignored, keeping the filters set before locking; null clears
        // them, which makes every clip acceptable.
        if (mTouchableFiltersLock) {
            return;
        }
        mTouchableFilters.clear();
        if (touchableFilters != null) {
            mTouchableFilters.addAll(touchableFilters);
        }
    }

    @Override
    public void lockTouchableFilters() {
        mTouchableFiltersLock = true;
    }

    @Override
    public void unLockTouchableFilters() {
        mTouchableFiltersLock = false;
    }

    @Override
    public void setSelectMode(DrawerMode mode) {
        setTouchableFilters(mode.getTouchableClips());
        // CaptionHandle.mode is static, so this affects every CaptionHandle: 1 in PASTER mode, 0
        // otherwise.
        CaptionHandle.mode = mode == DrawerMode.PASTER ? 1 : 0;
        invalidate();
    }

    public void setOnTouchClipListener(ClipCallback listener) {
        mListener = listener;
    }

    public void setOnTouchAttachListener(SelectionMarker listener) {
        mAttachListener = listener;
    }

    public void setITouchMatrixListener(TouchMarker listener) {
        mMatrixListener = listener;
    }

    private void drawAttachLines(Canvas canvas, Matrix global) {
        // Guides show only during a touch, so they vanish on release or cancel via notifyTouching.
        if (!isTouching) {
            return;
        }
        mTranslateAttacher.drawSnapGuides(canvas, global, mSelected, mAttachPaint);
        mScaleAttacher.drawScaleGuides(canvas, global, mSelected, mAttachPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSelectedShowing()) {
            return;
        }
        // 绘制边框信息
        canvas.save();
        Matrix global = getGlobalMatrix(mSelected);
        canvas.concat(global);
        global.getValues(mTempValues);
        final float mScaleX = mTempValues[Matrix.MSCALE_X];
        final float mSkewX = mTempValues[Matrix.MSKEW_X];
        // The length of the first row gives the x scale even when rotated: scale 2 turned 90
        // degrees has MSCALE_X 0 and MSKEW_X -2, giving 2. Dividing the stroke by this keeps the
        // frame about 2dp wide on screen after canvas.concat.
        final float sqrtScale = (float) Math.sqrt(mScaleX * mScaleX + mSkewX * mSkewX);
        mCacheRect.set(0, 0, mSelected.getWidth(), mSelected.getHeight());
        mStrokePaint.setColor(mSelected.getSelectedStrokeColor());
        // Alpha is set after the clip's color, so the frame is always drawn at 0xCC alpha.
        mStrokePaint.setAlpha(0xCC);
        mStrokePaint.setStrokeWidth(defaultStrokWidth / sqrtScale);
        canvas.drawRect(mCacheRect, mStrokePaint);
        canvas.restore();

        // 绘制吸附线
        drawAttachLines(canvas, global);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refits only once a canvas size is known, so a resize before any setVideoMatrix does
        // nothing.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            setVideoMatrixInternal(mVideoWidth, mVideoHeight);
        }
    }

    @Override
    public void registerAnimationClipMatrix(Touchable clip, Matrix matrix) {
        // Replaces any earlier matrix for the same clip id and redraws so the frame follows the
        // animated position.
        mAnimationMatrixMap.put(clip.getId(), matrix);
        invalidate();
    }

    @Override
    public void unregisterAnimationClipMatrix(Touchable clip) {
        mAnimationMatrixMap.remove(clip.getId());
    }
}
