/*
 * Draws a draggable colour-picker reticle over a video preview and lets two fingers zoom and pan
 * that preview. changeVideoSize fits the source frame into the view with a centre-fit matrix.
 * Pinch gestures build a gesture matrix on top of it, recompute clipDisplayRect and
 * clipLayoutRect, and hand the combined matrix to the MatrixListener. One-finger drags move the
 * pick point, keep it inside clipLayoutRect, sample it through ColorPickerController.pickColor and
 * report it with setColorRange. The pen, eraser and paint-listener methods required by
 * MaskBrushView do nothing here.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.MainThread
import app.core.VideoUtils
import app.video.mask.menu.MaskBrushView
import app.video.mask.menu.MatrixListener
import app.video.mask.menu.PaintActiveListener
import app.colorpicker.ColorPickerController
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.TouchMode
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
class PickerColorView(context: Context, private val mPickerColorListener: ColorPickerController) : View(context),
    MaskBrushView {

    /**
     * 禁止所有触摸事件
     */
    private var forbiddenTouchEvent = false

    /**
     * onBind and onChange behave the same: both rebuild the fit matrix and the display rects for
     * new source and view sizes.
     */
    fun onBind(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int) {
        changeVideoSize(srcWidth, srcHeight, dstWidth, dstHeight)
    }

    fun onChange(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int) {
        changeVideoSize(srcWidth, srcHeight, dstWidth, dstHeight)
    }

    /**
     * While false, onDraw draws nothing and single-finger drags leave the pick point where it is;
     * enableColorPicker sets it.
     */
    private var isDrawColorPicker = false
    private val mColorPickerPoint: PointF = PointF()//当前抽色点

    private val mColorPickerCenterRadius: Float =
        resources.getDimension(R.dimen.mask_editor_colorfilter_circle_center_radius)//抽色点中心的半径
    private val mColorPickerExternalRadius: Float =
        resources.getDimension(R.dimen.mask_editor_colorfilter_circle_radius)//抽色点外圆的半径

    private val mColorPickerExternalWidth: Float =
        resources.getDimension(R.dimen.mask_editor_colorfilter_circle_width)//抽色点外圆的宽度(带描边)
    private val mColorPickerExternalStrokeWidth: Float =
        resources.getDimension(R.dimen.mask_editor_colorfilter_circle_stroke_width)//抽色点外圆的描边宽度

    private val mColorPickerCenterRect = RectF()//抽色点中心的矩形
    private val mColorPickerExternalCircleRect = RectF()//颜色选取器的外圆

    private val mColorPickerExternalCircleInternalRect = RectF()//颜色选取器外圆描边内圈描边
    private val mColorPickerExternalCircleExternalRect = RectF()//颜色选取器外圆描边外圈描边

    private val mColorPickExternalPaint = Paint()//颜色选取器的外圆的画笔(抽取的颜色)
    private val mColorPickerStrokePaint = Paint()//颜色选取器的外圆描边的画笔(白色)
    private val mColorPickerCenterPaint = Paint()//颜色选取器的中点的画笔(抽取的颜色)

    /*默认为空*/
    private var mPickerColor: Int = Color.WHITE//拾取颜色

    //预览时，原始矩形
    private val timelineOriginRect: RectF = RectF()

    //预览时，根据宽高缩放得到的矩形
    private val timelineDisplayRect: RectF = RectF()
    /**
     * Maps source-pixel coordinates to view coordinates, with the source scaled to fit and
     * centred; zoom applies the gesture matrix after it.
     */
    private val previewCenterInsideMatrix = Matrix()

    /*根据矩阵动态计算*/
    //拖动缩放后 轨道显示的矩形区域
    private val clipDisplayRect = RectF()

    //双指缩放时 轨道显示的矩形区域
    private val zoomClipDisplayRect = RectF()

    //轨道的矩形可显示区域(Rect.intersect((0,0,measureWidth,measureHeight),clipDisplayRect)
    private val clipLayoutRect = RectF()

    // Touching state
    private var mTouchMode: TouchMode = TouchMode.SINGLE
    private val mValues: FloatArray = FloatArray(9)

    // Gesture detection
    private val mGestureMatrix: Matrix = Matrix()
    /**
     * Gesture matrix saved at the last pointer-up. Each pinch move restarts from it, so the whole
     * gesture since pointer-down is applied once rather than compounding per move event.
     */
    private val mTempMatrix: Matrix = Matrix()

    /**
     * The four values below are both pointers' positions at pointer-down; zoom measures the
     * current pinch against them.
     */
    private var mDownX = 0f
    private var mDownY = 0f
    private var mDownX2 = 0f
    private var mDownY2 = 0f

    /**
     * Set when a second finger lands. After pointer-up the mode is NONE, so this flag is what lets
     * the final ACTION_UP of a pinch still resync the pick point and restore the menu.
     */
    private var isUseDoubleClick = false

    private val mAssistRectF: RectF = RectF()

    //缩放后视图范围的计算用矩形
    private val mViewRect: RectF = RectF()

    /**
     * 单击时移动点[clipDisplayRect]的矩形区域
     */
    private fun singleTouch(currentTouchPoint: PointF) {
        if (!isDrawColorPicker) {
            return
        }
        // The point moves by the finger's delta since the last event rather than jumping to the
        // finger, so it can be dragged from anywhere. Example: previous touch (100,100), current
        // (110,95), point (300,200) becomes (310,195).
        val dx: Float = currentTouchPoint.x - mPreTouchPoint.x
        val dy: Float = currentTouchPoint.y - mPreTouchPoint.y
        mPreTouchPoint.set(currentTouchPoint.x, currentTouchPoint.y)
        mColorPickerPoint.set(mColorPickerPoint.x + dx, mColorPickerPoint.y + dy)
        checkCenterCircleBoundary()
        mPickerColor = mPickerColorListener.pickColor(
            mColorPickerPoint.x,
            mColorPickerPoint.y
        )
        // White counts as no colour: the paints keep their previous colour, but white is still
        // passed to setColorRange.
        if (mPickerColor != Color.WHITE) {
            mColorPickExternalPaint.color = mPickerColor
            mColorPickerCenterPaint.color = mPickerColor
        }
        mPickerColorListener.setColorRange(
            mColorPickerPoint.x,
            mColorPickerPoint.y,
            mPickerColor,
            true
        )
        invalidate()
    }

    /**
     * 初始化抽色点的坐标
     */
    fun initColorPickerXY(x: Float, y: Float, updateChroma: Boolean = false) {
        // Without updateChroma only the position changes: no colour is sampled, the listener is
        // not told and the view is not invalidated.
        mColorPickerPoint.set(x, y)
        checkCenterCircleBoundary()
        if (updateChroma) {
            mPickerColor =
                mPickerColorListener.pickColor(mColorPickerPoint.x, mColorPickerPoint.y)
            initColorPickerColor(mPickerColor)
            mPickerColorListener.setColorRange(
                mColorPickerPoint.x,
                mColorPickerPoint.y,
                mPickerColor,
                true
            )
        }
    }

    /**
     * [clipDisplayRect]缩放之后，更新抽色点的坐标
     */
    private fun syncZoomColorPickerXY() {
        // Maps the point proportionally from the pre-zoom rect to the zoomed rect. For example,
        // 25% across 0..400 lands at 300 in 100..900. The picker point and the listener both take
        // the mapped point.
        val centerPercentX = (mColorPickerPoint.x - zoomClipDisplayRect.left)
            .div(zoomClipDisplayRect.right - zoomClipDisplayRect.left)
        val centerPercentY = (mColorPickerPoint.y - zoomClipDisplayRect.top)
            .div(zoomClipDisplayRect.bottom - zoomClipDisplayRect.top)
        val newX =
            centerPercentX * (clipDisplayRect.right - clipDisplayRect.left) + clipDisplayRect.left
        val newY = centerPercentY * (clipDisplayRect.bottom - clipDisplayRect.top) + clipDisplayRect.top
        mColorPickerPoint.set(newX, newY)
        checkCenterCircleBoundary()
        // Unlike the drag paths, this passes false and keeps the last sampled colour instead of
        // sampling again.
        mPickerColorListener.setColorRange(mColorPickerPoint.x, mColorPickerPoint.y, mPickerColor, false)
    }


    /**
     *  保持抽色点在选区框内
     */
    private fun checkCenterCircleBoundary(point: PointF = mColorPickerPoint) {
        // Clamps with a one-pixel inset. With a layout rect of 0..1080, x = 1200 becomes 1079 and
        // x = -5 becomes 1.
        point.set(
            min(max(clipLayoutRect.left + 1, point.x), clipLayoutRect.right - 1),
            min(max(clipLayoutRect.top + 1, point.y), clipLayoutRect.bottom - 1)
        )
    }

    /**
     * 根据手指缩放[clipDisplayRect]的矩形区域
     */
    private fun doubleTouch(event: MotionEvent) {
        // If the event has fewer than two pointers, getX(1) throws; the exception is printed and
        // that move is skipped.
        try {
            //以上一次松手时的矩阵为基础缩放
            mGestureMatrix.set(
                mTempMatrix
            )
            zoom(
                PointF(mDownX, mDownY),
                PointF(mDownX2, mDownY2),
                PointF(event.getX(0), event.getY(0)),
                PointF(
                    event.getX(1),
                    event.getY(1)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据产生缩放，更新[clipDisplayRect]的矩形区域
     */
    private fun zoom(
        lastDown: PointF, lastDown2: PointF,
        currentDown: PointF, currentDown2: PointF
    ) {
        mTempMatrix.getValues(mValues)

        // Translation is the shift of the two-finger midpoint. Down at (100,100) and (300,100)
        // gives midpoint (200,100); now at (150,120) and (350,120) gives (250,120), a translate of
        // (50,20).
        val newStartX = (currentDown2.x + currentDown.x) / 2
        val newStartY = (currentDown2.y + currentDown.y) / 2
        val endX = (lastDown2.x + lastDown.x) / 2
        val endY = (lastDown2.y + lastDown.y) / 2
        val translateX = newStartX - endX//获得偏移量
        val translateY = newStartY - endY//获得偏移量
        mGestureMatrix.postTranslate(translateX, translateY)
        //多指触摸的距离
        val mR = sqrt(
            (currentDown2.x - currentDown.x) * (currentDown2.x - currentDown.x) +
                (currentDown2.y - currentDown.y) * (currentDown2.y - currentDown.y)
        )
        //上一次多指触摸的距离
        val oR = sqrt(
            (lastDown2.x - lastDown.x) * (lastDown2.x - lastDown.x) +
                (lastDown2.y - lastDown.y) * (lastDown2.y - lastDown.y)
        )
        // Scale is the ratio of finger spreads, applied about the new midpoint: a spread of 200 at
        // down and 300 now gives 1.5.
        val currentScale = 1.0f * mR / oR
        mGestureMatrix.postScale(currentScale, currentScale, newStartX, newStartY)

        // Check scrolling to canvas boundaries
        mViewRect[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        mGestureMatrix.mapRect(mViewRect)
        val ratio = mViewRect.width() / measuredWidth
        if (ratio < 1.0f) { //限制最小比例为1
            mGestureMatrix.postScale(
                1.0f / ratio,
                1.0f / ratio,
                mAssistRectF.centerX(),
                mAssistRectF.centerY()
            )
        }
        // Remaps after the scale fix, then shifts the content so no edge leaves a gap inside the
        // view. A left edge at 40 is moved by -40.
        mViewRect[0f, 0f, measuredWidth.toFloat()] = measuredHeight.toFloat()
        mGestureMatrix.mapRect(mViewRect)
        if (mViewRect.left > 0) {
            mGestureMatrix.postTranslate(-mViewRect.left, 0f)
        }
        if (mViewRect.top > 0) {
            mGestureMatrix.postTranslate(0f, -mViewRect.top)
        }
        if (mViewRect.right < measuredWidth) {
            mGestureMatrix.postTranslate(measuredWidth - mViewRect.right, 0f)
        }
        if (mViewRect.bottom < measuredHeight) {
            mGestureMatrix.postTranslate(0f, measuredHeight - mViewRect.bottom)
        }
        invalidate()//更新Matrix矩阵变化范围

        //基于源尺寸的矩阵变换
        val matrix = Matrix()
        matrix.set(previewCenterInsideMatrix)//原始矩阵
        matrix.postConcat(mGestureMatrix)//合并手势矩阵

        //获取clip尺寸变换的矩形变化范围
        clipDisplayRect.set(timelineOriginRect)
        matrix.mapRect(clipDisplayRect)
        // Refreshed with the measured size, so the pick point stays clamped to the visible part of
        // the zoomed clip.
        refreshClipLayoutRect()

        mEverythingMatrixChangeListener?.transform(matrix)
    }


    fun showMessage(message: String) {
        // Shows the toast through the application context, not this view's context.
        VideoUtils.showToast(VideoUtils.getAppContext(), message)
    }

    @MainThread
    fun clearMaskAndDisableGesture() {}

    /**
     * pen, eraser and the stubs around them have empty bodies and do nothing in this view.
     */
    @MainThread
    override fun pen() {
    }

    @MainThread
    override fun eraser() {
    }

    override fun isAlive(): Boolean {
        // Reports whether the view is attached to a window.
        return isAttachedToWindow
    }

    @MainThread
    fun updateMask() {
    }

    @MainThread
    fun none() {
    }

    @MainThread
    fun setStrokeWidth(width: Float) {
    }

    /**
     * 设置抽色点的颜色
     */
    fun initColorPickerColor(pickColor: Int) {
        // Same white-means-no-colour rule as singleTouch: the paints are left unchanged for white.
        if (pickColor != Color.WHITE) {
            mColorPickExternalPaint.color = pickColor
            mColorPickerCenterPaint.color = pickColor
        }
    }

    fun showLoading() {
    }

    fun hideLoading() {
    }

    /**
     * 视频轨道外部的矩阵监听器
     */
    private var mEverythingMatrixChangeListener: MatrixListener? = null
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setEverythingMatrixChangeListener(everythingMatrixChangeListener: MatrixListener) {
        mEverythingMatrixChangeListener = everythingMatrixChangeListener
    }

    fun context(): Context {
        return context
    }

    /**
     * 禁止和允许触摸事件
     */
    fun setTouchEventEnabled(enable: Boolean) {
        forbiddenTouchEvent = !enable
    }

    private var mScaledTouchSlop = 0

    init {
        // Ring and centre paints start transparent, so only the white outlines show until a
        // non-white colour is picked.
        mColorPickExternalPaint.color = Color.TRANSPARENT
        mColorPickExternalPaint.isAntiAlias = true
        mColorPickExternalPaint.strokeWidth = mColorPickerExternalWidth
        mColorPickExternalPaint.style = Paint.Style.STROKE

        mColorPickerCenterPaint.color = Color.TRANSPARENT
        mColorPickerCenterPaint.isAntiAlias = true

        mColorPickerStrokePaint.color = Color.WHITE
        mColorPickerStrokePaint.isAntiAlias = true
        mColorPickerStrokePaint.strokeWidth = mColorPickerExternalStrokeWidth
        mColorPickerStrokePaint.style = Paint.Style.STROKE
        isClickable = false

        mScaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * 绑定画布和视频尺寸
     */
    private fun changeVideoSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int
    ) {
        // Example: a 1920x1080 source in a 1080x1920 view scales by 0.5625 to 1080x607.5. Centred,
        // that gives a display rect of (0, 656.25, 1080, 1263.75).
        timelineOriginRect.set(0f, 0f, srcWidth.toFloat(), srcHeight.toFloat())
        val finalRect = RectF(0f, 0f, dstWidth.toFloat(), dstHeight.toFloat())
        previewCenterInsideMatrix.setRectToRect(
            timelineOriginRect,
            finalRect,
            Matrix.ScaleToFit.CENTER
        )
        previewCenterInsideMatrix.mapRect(timelineDisplayRect, timelineOriginRect)

        // clipDisplayRect goes back to the unzoomed fit rect; mGestureMatrix and mTempMatrix are
        // not reset here.
        clipDisplayRect.set(timelineDisplayRect)

        // Clamps against the given destination size instead of the measured size.
        refreshClipLayoutRect(dstWidth, dstHeight)
    }

    /**
     * 确保显示的点 永远在可显示的清爽 [clipLayoutRect]由[clipDisplayRect]和measure矩阵决定
     */
    private fun refreshClipLayoutRect(
        width: Int = measuredWidth,
        height: Int = measuredHeight
    ) {
        // Intersects the clip rect with the view bounds. A zoomed rect (-200,400,1280,1500) in a
        // 1080x1920 view gives (0,400,1080,1500).
        clipLayoutRect.set(
            max(clipDisplayRect.left, 0f), max(clipDisplayRect.top, 0f),
            min(clipDisplayRect.right, width.toFloat()), min(clipDisplayRect.bottom, height.toFloat())
        )
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Re-clamps against the new measured size after each measure pass.
        refreshClipLayoutRect()
    }

    /**
     * 上一次手指触摸的位置
     */
    private val mPreTouchPoint: PointF = PointF()

    /**
     * Paint-active listeners are accepted and ignored.
     */
    override fun addOnPaintActiveListener(paintActiveListener: PaintActiveListener) {}

    override fun removeOnPaintActiveListener(paintActiveListener: PaintActiveListener) {}

    fun inPen(): Boolean {
        // Always false: this view never enters pen mode.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (forbiddenTouchEvent) {
            // Returns false while disabled so the events pass on. Otherwise every event is
            // consumed, including actions not handled below.
            return false
        }
        if (event == null) {
            return false
        }
        val action: Int = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                mTouchMode = TouchMode.SINGLE
                // Seeding the previous point here makes the first move's delta start from
                // touch-down.
                mPreTouchPoint.set(event.x, event.y)
            }

            MotionEvent.ACTION_MOVE -> {
                when (mTouchMode) {
                    TouchMode.SINGLE ->  //单指 移动抽色点
                        singleTouch(PointF(event.x, event.y))

                    TouchMode.DOUBLE ->  //双手指 缩放图片
                        doubleTouch(event)

                    TouchMode.NONE -> {}
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                //多手指松开时 记录上一次矩阵
                mTempMatrix.set(mGestureMatrix)
                mTouchMode = TouchMode.NONE
            }

            // Both pointers become the zoom baseline. clipDisplayRect is snapshotted as the
            // pre-zoom rect that syncZoomColorPickerXY maps from.
            MotionEvent.ACTION_POINTER_DOWN -> {
                mDownX = event.getX(0)
                mDownY = event.getY(0)
                mDownX2 = event.getX(1)
                mDownY2 = event.getY(1)
                mTouchMode = TouchMode.DOUBLE
                mPickerColorListener.hideMenu()
                isUseDoubleClick = true
                zoomClipDisplayRect.set(clipDisplayRect)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A single-finger lift applies the final move, then asks the controller to
                // resetChroma.
                if (mTouchMode == TouchMode.SINGLE) {
                    singleTouch(PointF(event.x, event.y))
                    mPickerColorListener.resetChroma()
                }
                // Ending a pinch re-clamps the pick point, maps it into the zoomed rect and shows
                // the menu again.
                if (mTouchMode == TouchMode.DOUBLE || isUseDoubleClick) {
                    isUseDoubleClick = false
                    checkCenterCircleBoundary()
                    syncZoomColorPickerXY()
                    mPickerColorListener.showMenu()
                    invalidate()
                }
                invalidate()
            }
        }
        return true
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        if (isDrawColorPicker) {
            val x = mColorPickerPoint.x
            val y = mColorPickerPoint.y
            // The white outlines sit just inside and outside the coloured band. With radius 30,
            // band width 8 and stroke 2, they fall at radii 25 and 35 around a band covering
            // 26..34.
            val internalRadius =
                mColorPickerExternalRadius - mColorPickerExternalWidth / 2 - mColorPickerExternalStrokeWidth / 2
            val externalRadius =
                mColorPickerExternalRadius + mColorPickerExternalWidth / 2 + mColorPickerExternalStrokeWidth / 2

            mColorPickerExternalCircleRect.set(
                x - mColorPickerExternalRadius,
                y - mColorPickerExternalRadius,
                x + mColorPickerExternalRadius,
                y + mColorPickerExternalRadius
            )
            //绘制颜色选取器的外圆，抽取的颜色
            canvas.drawArc(
                mColorPickerExternalCircleRect,
                0f,
                360f,
                false,
                mColorPickExternalPaint
            )

            //颜色选取器外圆描边内圈描边，白色
            mColorPickerExternalCircleInternalRect.set(
                x - internalRadius,
                y - internalRadius,
                x + internalRadius,
                y + internalRadius
            )
            canvas.drawArc(
                mColorPickerExternalCircleInternalRect,
                0f,
                360f,
                false,
                mColorPickerStrokePaint
            )

            //颜色选取器外圆描边外圈描边，白色
            mColorPickerExternalCircleExternalRect.set(
                x - externalRadius,
                y - externalRadius,
                x + externalRadius,
                y + externalRadius
            )
            canvas.drawArc(
                mColorPickerExternalCircleExternalRect,
                0f,
                360f,
                false,
                mColorPickerStrokePaint
            )

            //绘制抽色点中心的小圆
            mColorPickerCenterRect.set(
                x - mColorPickerCenterRadius,
                y - mColorPickerCenterRadius,
                x + mColorPickerCenterRadius,
                y + mColorPickerCenterRadius
            )
            // The centre gets a white outline first, then a fill in the picked colour.
            canvas.drawArc(mColorPickerCenterRect, 0f, 360f, false, mColorPickerStrokePaint)
            canvas.drawCircle(x, y, mColorPickerCenterRadius, mColorPickerCenterPaint)//颜色选取
        }
    }

    /**
     * 是否绘制选色器
     */
    fun enableColorPicker(enable: Boolean) {
        // Redraws at once so the reticle appears or disappears without waiting for the next touch.
        isDrawColorPicker = enable
        invalidate()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
