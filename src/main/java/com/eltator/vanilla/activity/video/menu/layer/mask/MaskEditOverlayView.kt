/*
 * Draws a brush mask over a video preview. Single-finger strokes are collected in view coordinates
 * and drawn on screen in a flat pen colour. On release they are replayed into an alpha-only bitmap
 * in the video's coordinate space, which goes with the stroke bounds to the PreviewCallbacks
 * listener. Two-finger gestures instead pan and zoom a gesture matrix layered on a fit-centre
 * matrix derived from the video size, and the combined matrix is reported to the MatrixListener.
 * While a finger draws, a screenshot of the live window, taken once on the main looper's next idle
 * pass, feeds a magnifier shown in one of four corner slots. onBind or onChange must set the
 * sizes, bindClip must create the stroke bitmap and updateMask must enable strokes before a stroke
 * can produce a result.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import app.core.VideoUtils
import recognize.engine.load.FeatureModelLoadManager
import app.video.mask.menu.EmptyViewMarker
import app.video.mask.menu.MaskBrushView
import app.video.mask.menu.MatrixListener
import app.video.mask.menu.PaintActiveListener
import app.video.mask.menu.PreviewCallbacks
import app.video.mask.menu.TouchBoundsTracker
import app.video.mask.menu.ViewMarker
import com.eltator.R
import com.eltator.library.recognize.modelload.FeatureModelEnum
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.BaseNvsLiveWindow
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 笔刷选择/笔刷绘制的核心视图模块
 */
class MaskEditOverlayView : View, MaskBrushView {
    /**
     * Last point of the current single-finger stroke in view coordinates. ACTION_DOWN sets it,
     * each drawing ACTION_MOVE moves it in place, and clearStrokes nulls it. onDraw needs it for
     * the magnifier, and onTouchEvent returns whether it is non-null.
     */
    private var lastTouchPointInView: PointF? = null

    /**
     * Captures the live window once and keeps the raw capture plus a mutable ARGB_8888 copy with
     * its own canvas, which onDraw repaints every frame. The view is held weakly, so a handler
     * still queued does not keep the view reachable.
     */
    private class ScreenShotHandler(
            private val viewRef: WeakReference<MaskEditOverlayView>,
            private val videoTextureView: BaseNvsLiveWindow,
            rectF: RectF
    ) :
            MessageQueue.IdleHandler {
        /**
         * Stays null, leaving resultCanvas uninitialised, when takeScreenshot returns null, so
         * onDraw checks this field before touching the canvas.
         */
        var screenShot: Bitmap? = null
        lateinit var screenShotOriginalData: Bitmap

        /**
         * Runs on the looper thread's next idle pass; invalidate lets onDraw show the magnifier as
         * soon as the capture exists.
         */
        override fun queueIdle(): Boolean {
            val screenShot = videoTextureView.takeScreenshot()
            screenShot?.run {
                this@ScreenShotHandler.screenShotOriginalData = this
                this@ScreenShotHandler.screenShot = this.copy(Bitmap.Config.ARGB_8888, true)
            }
            this.screenShot?.run {
                resultCanvas = Canvas(this)
            }
            viewRef.get()?.apply {
                invalidate()
            }
            // Returning false unregisters the handler, so at most one screenshot is taken per
            // ACTION_DOWN.
            return false
        }

        lateinit var resultCanvas: Canvas
    }

    /**
     * 外部回调(截屏笔刷操作响应,矩阵监听变换)
     */
    private val strokeGestureUpListener: PreviewCallbacks?
    private var mEverythingMatrixChangeListener: MatrixListener? = null

    /**
     * 避免屏幕触摸时多次截屏,
     * 使用Looper.myQueue().addIdleHandler(screenShotHandler),
     * 在截屏完成之了后缓存截屏, 即不影响用户体验,又不会多次截屏
     *
     * 当screenShotRef != null 时 lastTouchPointInView 一定不为空
     *
     * @See onDraw(canvas: Canvas?) 绘制使用
     */
    private var screenShotRef: ScreenShotHandler? = null

    /**
     * 暂停触摸交互
     */
    private var forbiddenTouchEvent: Boolean = false

    /**
     * Property initialisers run after super(context) and before this body, so the dimension-based
     * fields declared further down are already loaded when the paints read them.
     */
    @JvmOverloads
    constructor(
            context: Context,
            videoTextureView: BaseNvsLiveWindow,
            strokeGestureUpListener: PreviewCallbacks? = null,
            strokeWidth: Float = context.resources.getDimension(R.dimen.layer_mask_paint_size)
    ) : super(context) {
        this.videoTextureView = videoTextureView
        this.strokeGestureUpListener = strokeGestureUpListener

        /*初始化各种参数*/
        clipStrokePaint.apply {
            this.strokeWidth = strokeWidth
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = Color.WHITE
        }
        clipPenPaint.apply {
            this.strokeWidth = strokeWidth
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            // The matrix ignores source RGB and writes fixed channel values, while the last row
            // keeps source alpha, so strokes always appear in one flat colour whatever the paint
            // colour is.
            colorFilter = ColorMatrixColorFilter(floatArrayOf(
                0f, 0f, 0f, 0f, 255f,
                0f, 0f, 0f, 0f, 51f,
                0f, 0f, 0f, 0f, 102f,
                0f, 0f, 0f, 1f, 0f
            ))
        }
        clipMaskPaint.apply {
            colorFilter = ColorMatrixColorFilter(floatArrayOf(
                0f, 0f, 0f, 0f, 255f,
                0f, 0f, 0f, 0f, 51f,
                0f, 0f, 0f, 0f, 102f,
                0f, 0f, 0f, 0.5f, 0f
            ))
        }
        clipEraserPaint.apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
        microscopeStrokeWhitePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            // The shadow's vertical offset reuses microscopeCenterCircleStrokeWhiteWidth, which
            // holds the stroke_white_shadow dimension.
            setShadowLayer(3f, 0f, microscopeCenterCircleStrokeWhiteWidth, ContextCompat.getColor(context, R.color.layer_mask_microscope_center_circle_stroke_shadow))
            this.strokeWidth = microscopeStrokeWhiteWidth
        }
        microscopeCenterCircleStrokeWhitePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            this.strokeWidth = microscopeCenterCircleStrokeWhiteWidth
        }
        microscopeStrokePenPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
        }
        isClickable = false

        /* 单击双击处理 */
        mScaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop

        rectPaint.style = Paint.Style.STROKE
        rectPaint.colorFilter = clipPenPaint.colorFilter
    }


    /*显微镜参数*/
    /**中心点距离四角的距离*/
    private val microscopeCentreFarFromCorner: Float = resources.getDimension(R.dimen.layer_mask_microscope_centre_far_from_corner)

    /**未命中任何点的半径*/
    private val microscopeNoLocatedRadius: Float = resources.getDimension(R.dimen.layer_mask_microscope_no_located_radius)

    /**渲染半径*/
    private val microscopeRenderRadius: Float = resources.getDimension(R.dimen.layer_mask_microscope_render_radius)

    /**显微镜镜头圈的白圈宽度*/
    private val microscopeStrokeWidth: Float = resources.getDimension(R.dimen.layer_mask_microscope_stroke_width)
    /**
     * Equal to microscopeStrokeWidth, so the white ring drawn at outerRadius minus half this width
     * fills exactly the band between renderRadius and outerRadius.
     */
    private val microscopeStrokeWhiteWidth: Float = microscopeStrokeWidth
    private val microscopeStrokeWhiteShadow: Float = resources.getDimension(R.dimen.layer_mask_microscope_stroke_white_shadow)
    private val microscopeCenterCircleStrokeWhiteWidth: Float = microscopeStrokeWhiteShadow
    /**
     * Four slots rebuilt by changeVideoSize in the order top-left, top-right, bottom-left,
     * bottom-right; onDraw uses the first whose region does not contain the finger.
     */
    private val microscopeOptionals = arrayListOf<MicroscopeOptional>()
    private val microscopeCenterCircleRect = RectF()

    private val videoTextureView: BaseNvsLiveWindow

    /**视频原始尺寸*/
    private val timelineOriginRect = RectF()

    /**视频原始尺寸居中 fit 映射到布局矩形后的显示区域*/
    private val timelineDisplayRect = RectF()

    /**视频原始尺寸到居中显示的矩阵*/
    private val previewCenterInsideMatrix = Matrix()

    /**布局区域*/
    private lateinit var layoutRect: RectF


    /**
     * 更新拖拽后,图层显示的矩形区域
     */
    private val clipDisplayRect = RectF()

    /**
     * 更新拖拽后,图层显示的矩形区域裁剪矫正后在窗口显示的位置
     */
    private val clipLayoutRect = RectF()


    /*画笔及画布等参数*/
    /**
     * 直接保留原始视频的采样精度分辨率
     * 将其作为画笔的记录和存储载体,单独使用视频原始尺寸
     *
     * @See timelineOriginRect
     */
    private var clipStrokeBitmapCanvas: Canvas? = null
    /**
     * ALPHA_8 bitmap made by bindClip for Video clips. On ACTION_UP the stroke is drawn into it
     * and handed to onResult. setMode, updateMask, clearMaskAndDisableGesture and a second finger
     * going down all clear it.
     */
    private var clipStrokeBitmap: Bitmap? = null
    private val rectPaint = Paint()
    private val clipStrokePaint = Paint()
    private val clipPenPaint = Paint()
    private val clipEraserPaint = Paint()
    private val clipMaskPaint = Paint()
    private val microscopeStrokeWhitePaint = Paint()
    private val microscopeStrokePenPaint = Paint()
    private val microscopeCenterCircleStrokeWhitePaint = Paint()
    private val strokeRoundInMicroscope = Path()

    /**记录笔刷触摸点的边界*/
    private val strokeBorderDetector = TouchBoundsTracker()
    /**
     * Current stroke in view coordinates; onDraw shows it directly, and the bitmap canvas's
     * inverse matrix converts it to video coordinates when it is replayed there.
     */
    private val strokePath = Path()

    /**笔刷切换标记*/
    private var strokeMode: StrokeMode = StrokeMode.NONE

    /*手指触摸过程交互参数*/
    /**禁用画笔*/
    private var forbiddenStrokeGesture: Boolean = true

    /**
     * SINGLE draws, DOUBLE pans and zooms, NONE ignores moves. ACTION_DOWN picks NONE when
     * strokeMode is NONE, and ACTION_UP reports onError for any mode other than SINGLE.
     */
    private var mTouchMode = TouchMode.SINGLE
    /*矩阵变换参数*/
    private val mValues = FloatArray(9)
    private val mGetMaskCallback: ViewMarker = EmptyViewMarker()
    private val mPaintActiveListeners: MutableList<PaintActiveListener> = arrayListOf()
    private var mDownX: Float = 0.toFloat()
    private var mDownY: Float = 0.toFloat()
    private var mDownX2: Float = 0.toFloat()
    private var mDownY2: Float = 0.toFloat()
    /**
     * User pan and zoom, applied after previewCenterInsideMatrix. mTempMatrix keeps its value from
     * the last ACTION_POINTER_UP, and every two-finger move restarts from it, so zoom always
     * applies the total change since the second finger went down.
     */
    private val mGestureMatrix = Matrix()
    private val mTempMatrix = Matrix()
    private val mAssistRectF = RectF()
    private var mScaledTouchSlop: Int = 0
    private val mViewRect = RectF()

    /**
     * Gives the stroke canvas and the bounds tracker the inverse of fit-centre plus gesture, so
     * view-space paths drawn there land in video coordinates. Example: fit scale 0.5, y offset
     * 656.25, no gesture: view point (540, 960) maps to (1080, 607.5). Does nothing before
     * bindClip creates the canvas.
     */
    private fun syncClipCanvasMatrix() {
        clipStrokeBitmapCanvas?.apply {
            val matrix: Matrix = createInvertMatrix(true)
            this.setMatrix(matrix)
            strokeBorderDetector.apply {
                this.matrix.set(matrix)
            }
        }
    }

    /**
     * 双指缩放拖拽
     *
     * 拖拽过程矢量中心点移动:
     * 新旧中心点差值 = 当前两指中心点 - 按下时两指中心点
     * 缩放比例 = 当前两指距离 / 按下时两指距离, 以当前中心点为缩放中心
     *
     * 传入的点为窗口上展示的点
     */
    private fun zoom(downPoint1: PointF, downPoint2: PointF, currentPoint1: PointF, currentPoint2: PointF) {
        mTempMatrix.getValues(mValues)

        /**
         * 窗口方向的数学向量变化
         */
        val currentCenterX = (currentPoint1.x + currentPoint2.x) / 2f
        val currentCenterY = (currentPoint1.y + currentPoint2.y) / 2f
        val downCenterX = (downPoint1.x + downPoint2.x) / 2f
        val downCenterY = (downPoint1.y + downPoint2.y) / 2f
        // Example: fingers pressed at (100,100) and (200,100), now at (110,120) and (310,120). The
        // centres move from (150,100) to (210,120), giving a translation of (60,20), and the
        // distance grows from 100 to 200, giving scale 2 about (210,120).
        mGestureMatrix.postTranslate(-downCenterX + currentCenterX, -downCenterY + currentCenterY)

        val currentDiff = sqrt(
            (currentPoint1.x - currentPoint2.x) * (currentPoint1.x - currentPoint2.x)
                    + (currentPoint1.y - currentPoint2.y) * (currentPoint1.y - currentPoint2.y)
        )
        val downDiff = sqrt(
            (downPoint1.x - downPoint2.x) * (downPoint1.x - downPoint2.x)
                    + (downPoint1.y - downPoint2.y) * (downPoint1.y - downPoint2.y)
        )
        val scale = currentDiff * 1f / downDiff
        mGestureMatrix.postScale(scale, scale, currentCenterX, currentCenterY)

        /**
         * 缩放后不得小于视图尺寸, 且四边不能露出空白
         */
        mViewRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        mGestureMatrix.mapRect(mViewRect)
        // The mapped view width over the real width is the total zoom; below 1 it is scaled back
        // up so the view is never shown smaller than itself.
        val resultScale = mViewRect.width() / measuredWidth
        if (resultScale < 1) {
            mGestureMatrix.postScale(
                1f.div(resultScale),
                1f.div(resultScale),
                mAssistRectF.centerX(),
                mAssistRectF.centerY()
            )
        }
        mViewRect.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        mGestureMatrix.mapRect(mViewRect)
        // Each edge that has moved inside the view is pushed back out. Example: width 1000 and
        // mapped left 50 shifts everything by -50, so the mapped rectangle keeps covering the
        // view.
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

        invalidate()

        /*把当前操纵的矩阵作用于同样作用于居中的矩阵::告诉监听者你现在的矩阵真实作用于屏幕上的是什么样的*/
        val allMatrix = Matrix()
        allMatrix.set(previewCenterInsideMatrix)
        allMatrix.postConcat(mGestureMatrix)
        // clipDisplayRect becomes the video's on-screen rectangle under both matrices;
        // refreshClipLayoutRect then clips it to the view for drawing.
        clipDisplayRect.set(timelineOriginRect)
        allMatrix.mapRect(clipDisplayRect)
        refreshClipLayoutRect()
        mEverythingMatrixChangeListener?.transform(allMatrix)
    }

    /**
     * Draws the live stroke first. Then, only in SINGLE mode and once the idle handler has
     * produced a screenshot, it draws the magnifier. Its content is rebuilt each frame from the
     * raw capture, the stroke clipped to the video area and a ring of the brush diameter around
     * the finger.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas?.apply {
            save()
        /*绘制画笔画出的清除区域*/
            clipRect(clipLayoutRect)
            // Clipping to clipLayoutRect hides any part of the stroke that falls outside the
            // visible video area.
            drawPath(strokePath, clipPenPaint)
            restore()
        }

        if (mTouchMode != TouchMode.SINGLE) {
            return
        }

        /*绘制显微镜*/
        val microscopeBitmap = screenShotRef?.screenShot ?: return
        (lastTouchPointInView ?: return).apply {
            screenShotRef?.run {
                // Clearing the copy and redrawing the raw capture removes the previous frame's
                // stroke and ring before the new ones are drawn.
                resultCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                resultCanvas.drawBitmap(this.screenShotOriginalData, 0f, 0f, null)
                resultCanvas.save()
                strokeRoundInMicroscope.reset()
                // clipOutPath exists from API 26; older versions get the same exclusion from
                // clipPath with Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT >= 26) {
                    this@run.resultCanvas.clipOutPath(strokeRoundInMicroscope)
                } else {
                    this@run.resultCanvas.clipPath(strokeRoundInMicroscope, Region.Op.DIFFERENCE)
                }
                this@run.resultCanvas.apply {
                    save()
                    clipRect(clipLayoutRect)
                    drawPath(this@MaskEditOverlayView.strokePath, clipPenPaint)
                    restore()
                }
                resultCanvas.restore()
                resultCanvas.drawPath(strokeRoundInMicroscope, microscopeStrokePenPaint)
                // Half the brush width, so the ring outlines the area one brush dab covers at the
                // finger.
                val radius = clipStrokePaint.strokeWidth / 2f
                microscopeCenterCircleRect.apply {
                    this.set(x - radius, y - radius, x + radius, y + radius)
                    resultCanvas.drawArc(microscopeCenterCircleRect, 0f, 360f, false, microscopeCenterCircleStrokeWhitePaint)
                }
                /*选取第一个不包含当前触摸点的显微镜位置*/
                val optional = microscopeOptionals.firstOrNull {
                    // Regions are integer squares, so the point is rounded first; if every region
                    // contains it, no magnifier is drawn.
                    !it.region.contains(x.roundToInt(), y.roundToInt())
                } ?: return
                canvas?.run {
                    save()
                    drawCircle(
                        optional.centerX,
                        optional.centerY,
                        optional.outerRadius - microscopeStrokeWhiteWidth / 2,
                        microscopeStrokeWhitePaint
                    )
                    clipPath(optional.path)
                    // The black fill shows wherever the screenshot does not reach inside the
                    // circle, such as near the capture's edges.
                    drawColor(Color.BLACK)
                    // Puts bitmap pixel (x, y) on the slot centre at 1:1 scale. Example: slot
                    // centre (120,120) and finger (500,800) draw the bitmap at (-380,-680).
                    translate(optional.centerX - x, optional.centerY - y)
                    drawBitmap(microscopeBitmap, 0f, 0f, null)
                    restore()
                }
            }
        }
    }

    /**
     * Declines every event until both the AI_SELECT and PRE model states report as many successful
     * loads as they need threads, and also while touch or strokes are disabled. Declining
     * ACTION_DOWN means the rest of that gesture is not delivered here.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        for (fme in arrayOf(FeatureModelEnum.AI_SELECT, FeatureModelEnum.PRE)) {
            val featureModelState =
                FeatureModelLoadManager.getInstance().modelStates[fme]
            if (featureModelState == null || featureModelState.loadSucceedNumber.get() != featureModelState.needLoadThreadNumber) {
                return false
            }
        }
        /*暂停触摸交互*/
        if (forbiddenTouchEvent) {
            return false
        }
        if (forbiddenStrokeGesture) {
            return false
        }
        event ?: return false
        val currentX = event.x
        val currentY = event.y
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y

                /*暂存当前触摸点*/
                val firstTouchPoint = PointF(currentX, currentY)
                strokePath.apply {
                    reset()
                    moveTo(firstTouchPoint.x, firstTouchPoint.y)
                }
                // The first point seeds the bounds tracker, so a tap with no movement still has
                // bounds on ACTION_UP.
                strokeBorderDetector.addTouchPoint(firstTouchPoint)
                lastTouchPointInView = firstTouchPoint

                /*把当前获取截屏时机放到线程调度系统的闲时,保证用户体验的流畅*/
                /*截屏*/
                val handler = ScreenShotHandler(WeakReference(this), videoTextureView, timelineDisplayRect)
                // Queued on the calling thread's looper. Each ACTION_DOWN creates a new handler,
                // and only ACTION_UP or ACTION_CANCEL removes the current one.
                Looper.myQueue().addIdleHandler(handler)
                screenShotRef = handler

                /*父容器不拦截当前触摸事件*/
                parent.requestDisallowInterceptTouchEvent(true)
                invalidate()
                // With no stroke mode selected, moves are ignored and the gesture ends in onError.
                mTouchMode = if (strokeMode == StrokeMode.NONE) TouchMode.NONE else TouchMode.SINGLE
                mPaintActiveListeners.forEach { it.onPaintActive() }
            }
            // mDownX and mDownY take pointer 0 again, so zoom measures from where both fingers are
            // at this moment. The stroke in progress and the stroke bitmap are wiped.
            MotionEvent.ACTION_POINTER_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                mDownX2 = event.getX(1)
                mDownY2 = event.getY(1)
                mTouchMode = TouchMode.DOUBLE
                /*双指触屏清除当前屏幕触点收集*/
                clipStrokeBitmapCanvas?.run {
                    drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                }
                strokePath.reset()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Saves the finished pan or zoom as the base for the next two-finger gesture. NONE
                // stops the remaining finger from drawing, so its ACTION_UP calls onError.
                mTempMatrix.set(mGestureMatrix)
                mTouchMode = TouchMode.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                /*拖动临界值待确定*/
                val deltaX = abs(event.x - mDownX)
                val deltaY = abs(event.y - mDownY)
                // The slop is measured from the down point, not the previous move, so once passed,
                // every later move draws.
                val movedX = deltaX > mScaledTouchSlop
                val movedY = deltaY > mScaledTouchSlop
                when (mTouchMode) {
                    TouchMode.SINGLE -> {
                        if (movedX || movedY) {
                            lastTouchPointInView?.apply {
                                val lastX = this.x
                                val lastY = this.y
                                // Purely vertical or horizontal steps become straight lines, and a
                                // step with no change adds nothing. Otherwise the previous point
                                // is the control point and the midpoint the end, which smooths the
                                // curve. Example: last (10,10), current (20,30) gives
                                // quadTo(10,10,15,20).
                                when {
                                    lastX == currentX && lastY != currentY -> {
                                        strokePath.lineTo(currentX, currentY)
                                    }
                                    lastY == currentY && lastX != currentX -> {
                                        strokePath.lineTo(currentX, currentY)
                                    }
                                    lastX == currentX || lastY == currentY -> {
                                    }
                                    else -> {
                                        strokePath.quadTo(
                                            lastX, lastY,
                                            (currentX + lastX) / 2f, (currentY + lastY) / 2f
                                        )
                                    }
                                }
                                set(currentX, currentY)
                                // The same PointF instance is passed on every move and mutated in
                                // place.
                                strokeBorderDetector.addTouchPoint(this)
                                invalidate()
                                // Called on every drawing move, not once per stroke.
                                strokeGestureUpListener?.onStart()
                            }
                        }
                    }
                    TouchMode.DOUBLE -> doubleTouch(event)
                    else -> {
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Refreshes the bitmap canvas with the final gesture matrix before the path is
                // replayed into it.
                syncClipCanvasMatrix()
                // Runs only when this gesture began with ACTION_DOWN here; the idle handler is
                // removed in case the screenshot was never taken.
                screenShotRef?.run {
                    Looper.myQueue().removeIdleHandler(this)
                    if (mTouchMode == TouchMode.SINGLE) {
                        strokeGestureUpListener?.apply {
                            // Returns without a result when no point was tracked or no stroke
                            // bitmap exists.
                            val currentStrokeRectF = strokeBorderDetector.takeIf {
                                it.touched
                            }?.run {
                                RectF(minX, minY, maxX, maxY)
                            } ?: return@apply

                            val displayRect = clipStrokeBitmap?.run {
                                RectF(0f, 0f, width.toFloat(), height.toFloat())
                            } ?: return@apply

                            // Maps the view rectangle back into video coordinates and clamps it to
                            // the bitmap, giving the visible part of the bitmap. Example:
                            // 1080x1920 view, fit scale 0.5, y offset 656.25, no gesture: the view
                            // maps to (0,-1312.5,2160,2527.5), and clamping to a 1920x1080 bitmap
                            // gives (0,0,1920,1080).
                            val allMatrix = Matrix()
                            allMatrix.set(previewCenterInsideMatrix)
                            allMatrix.postConcat(mGestureMatrix)
                            allMatrix.invert(allMatrix)
                            val viewRect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
                            allMatrix.mapRect(viewRect)
                            val aliasRect = viewRect.apply {
                                left = left.coerceAtLeast(displayRect.left)
                                top = top.coerceAtLeast(displayRect.top)
                                right = right.coerceAtMost(displayRect.right)
                                bottom = bottom.coerceAtMost(displayRect.bottom)
                            }

                            // A stroke whose tracked bounds miss the visible area is dropped
                            // without any callback.
                            if (!RectF.intersects(aliasRect, currentStrokeRectF)) {
                                strokeBorderDetector.reset()
                                return@apply
                            }

                            clipStrokeBitmapCanvas?.apply {
                                // The inverse canvas matrix places the view-space path in bitmap
                                // coordinates; the last onResult argument is true only in PEN
                                // mode.
                                drawPath(strokePath, clipStrokePaint)
                            }
                            onResult(
                                clipStrokeBitmap!!, currentStrokeRectF,
                                aliasRect, strokeMode == StrokeMode.PEN
                            )
                        }
                    } else {
                        // Reached when the gesture ended in NONE or DOUBLE mode, for example after
                        // a second finger or with strokeMode NONE.
                        strokeGestureUpListener?.onError()
                    }
                }
                clearStrokes()
                mPaintActiveListeners.forEach { it.onPaintInactive() }
            }
        }
        // True from ACTION_DOWN on, so the gesture is consumed; false after ACTION_UP, because
        // clearStrokes nulls the point.
        return lastTouchPointInView != null
    }

    /**
     * Resets only per-gesture state; the stroke bitmap is left as it is until a mode change or
     * mask update clears it.
     */
    private fun clearStrokes() {
        lastTouchPointInView = null
        screenShotRef = null
        mTouchMode = TouchMode.NONE
        strokePath.reset()
        invalidate()
    }

    /**
     * Maps view points to video coordinates, optionally undoing the gesture too. If the combined
     * matrix cannot be inverted, Matrix.invert leaves invertMatrix as identity.
     */
    private fun createInvertMatrix(lastMatrix: Boolean = false): Matrix {
        val allMatrix = Matrix(previewCenterInsideMatrix)
        if (lastMatrix) {
            allMatrix.postConcat(mGestureMatrix)
        }
        val invertMatrix = Matrix()
        allMatrix.invert(invertMatrix)
        return invertMatrix
    }

    /**
     * Each move restarts from the saved matrix. Exceptions, such as an out-of-range pointer index,
     * are printed and that move is skipped.
     */
    private fun doubleTouch(event: MotionEvent) {
        try {
            mGestureMatrix.set(mTempMatrix)
            zoom(
                PointF(mDownX, mDownY), PointF(mDownX2, mDownY2),
                PointF(event.getX(0), event.getY(0)), PointF(event.getX(1), event.getY(1))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun mapOriginalPoint(point: PointF): PointF {
        val invertMatrix = createInvertMatrix()
        val floats = floatArrayOf(point.x, point.y)
        invertMatrix.mapPoints(floats)
        return PointF(floats[0], floats[1])
    }

    fun showLoading() {}
    fun hideLoading() {}
    fun showMessage(message: String) {
        VideoUtils.showToast(VideoUtils.getAppContext(), message)
    }

    fun context(): Context = context

    /**
     * Rebuilds the fit-centre mapping and everything derived from it. Example: if the even size
     * stays 1920x1080 in a 1080x1920 layout, the scale is 0.5625 and the display rect is (0,
     * 656.25, 1080, 1263.75). mGestureMatrix is not reset here.
     */
    private fun changeVideoSize(videoWidth: Int, videoHeight: Int, layoutWidth: Int, layoutHeight: Int) {
        val videoSize = VideoUtils.computeEvenSize(videoWidth, videoHeight, false, false)
        /*显示管理容器最初的变换*/
        timelineOriginRect.set(0f, 0f, videoSize[0].toFloat(), videoSize[1].toFloat())
        /*所有显示出来的区域*/
        layoutRect = RectF(0f, 0f, layoutWidth.toFloat(), layoutHeight.toFloat())
        previewCenterInsideMatrix.setRectToRect(timelineOriginRect, layoutRect, Matrix.ScaleToFit.CENTER)
        previewCenterInsideMatrix.mapRect(timelineDisplayRect, timelineOriginRect)

        clipDisplayRect.set(timelineDisplayRect)

        /*裁剪区域*/
        refreshClipLayoutRect(layoutWidth, layoutHeight)
        strokePath.reset()

        // Each slot is inset by microscopeCentreFarFromCorner from a corner of the display rect;
        // the order sets which slot is preferred.
        microscopeOptionals.run {
            this.clear()
            add(
                MicroscopeOptional(
                    timelineDisplayRect.left + microscopeCentreFarFromCorner,
                    timelineDisplayRect.top + microscopeCentreFarFromCorner, microscopeNoLocatedRadius,
                    microscopeRenderRadius, microscopeStrokeWidth
                )
            )
            add(
                MicroscopeOptional(
                    timelineDisplayRect.right - microscopeCentreFarFromCorner,
                    timelineDisplayRect.top + microscopeCentreFarFromCorner, microscopeNoLocatedRadius,
                    microscopeRenderRadius, microscopeStrokeWidth
                )
            )
            add(
                MicroscopeOptional(
                    timelineDisplayRect.left + microscopeCentreFarFromCorner,
                    timelineDisplayRect.bottom - microscopeCentreFarFromCorner, microscopeNoLocatedRadius,
                    microscopeRenderRadius, microscopeStrokeWidth
                )
            )
            add(
                MicroscopeOptional(
                    timelineDisplayRect.right - microscopeCentreFarFromCorner,
                    timelineDisplayRect.bottom - microscopeCentreFarFromCorner, microscopeNoLocatedRadius,
                    microscopeRenderRadius, microscopeStrokeWidth
                )
            )
        }
        syncClipCanvasMatrix()
    }

    /**
     * Intersects clipDisplayRect with the view bounds. Example: (-200,-100,1400,1100) in a
     * 1080x1920 view gives (0,0,1080,1100). The defaults are the measured size, which is zero
     * before the first measure.
     */
    private fun refreshClipLayoutRect(width: Int = measuredWidth, height: Int = measuredHeight) {
        clipLayoutRect.set(
            max(0f, clipDisplayRect.left),
            max(0f, clipDisplayRect.top),
            min(width.toFloat(), clipDisplayRect.right),
            min(height.toFloat(), clipDisplayRect.bottom)
        )
    }

    /**
     * Switching mode drops the stroke bitmap's content, the live path and the tracked bounds.
     */
    fun setMode(mode: StrokeMode) {
        clipStrokeBitmapCanvas?.run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        this.strokePath.reset()
        this.strokeMode = mode
        strokeBorderDetector.reset()
    }

    @MainThread
    override fun pen() {
        setMode(StrokeMode.PEN)
    }

    @MainThread
    fun none() {
        setMode(StrokeMode.NONE)
    }

    @MainThread
    override fun eraser() {
        setMode(StrokeMode.ERASER)
    }

    /**
     * forbiddenStrokeGesture starts true, so strokes stay declined until this runs; it also clears
     * earlier strokes.
     */
    @MainThread
    fun updateMask() {
        clipStrokeBitmapCanvas?.run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
        this.strokePath.reset()
        strokeBorderDetector.reset()
        forbiddenStrokeGesture = false
    }

    @MainThread
    fun clearMaskAndDisableGesture() {
        clipStrokeBitmapCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        this.strokePath.reset()
        strokeBorderDetector.reset()
        forbiddenStrokeGesture = true
    }

    override fun isAlive(): Boolean {
        return isAttachedToWindow
    }

    override fun addOnPaintActiveListener(listener: PaintActiveListener) {
        mPaintActiveListeners.add(listener)
    }

    override fun removeOnPaintActiveListener(listener: PaintActiveListener) {
        mPaintActiveListeners.remove(listener)
    }

    fun inPen(): Boolean {
        return StrokeMode.PEN == strokeMode
    }

    @MainThread
    fun setStrokeWidth(strokeWidth: Float) {
        clipStrokePaint.strokeWidth = strokeWidth
        clipPenPaint.strokeWidth = strokeWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps clipLayoutRect within the newly measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        refreshClipLayoutRect()
    }

    override fun onDetachedFromWindow() {
        // Listeners are not kept across detach, so they must be added again after re-attaching.
        super.onDetachedFromWindow()
        mPaintActiveListeners.clear()
    }

    fun onChange(videoWidth: Int, videoHeight: Int, layoutWidth: Int, layoutHeight: Int) {
        changeVideoSize(videoWidth, videoHeight, layoutWidth, layoutHeight)
    }

    /**
     * Only Video clips get a new ALPHA_8 stroke bitmap, sized by VideoUtils.computeSize from the
     * clip's size; other clip types keep any earlier bitmap. ALPHA_8 stores coverage only, so the
     * result carries the stroke's shape and not its colour.
     */
    fun bindClip(clip: Clip) {
        when (clip) {
            is Video -> {
                val videoSize = VideoUtils.computeSize(clip.width.toInt(), clip.height.toInt(), false, false)
                Bitmap.createBitmap(videoSize[0], videoSize[1], Bitmap.Config.ALPHA_8).also {
                    clipStrokeBitmapCanvas = Canvas(it)
                    clipStrokeBitmap = it
                    syncClipCanvasMatrix()
                }
            }
        }
        invalidate()
    }

    fun setEverythingMatrixChangeListener(listener: MatrixListener) {
        mEverythingMatrixChangeListener = listener
    }

    fun onBind(videoWidth: Int, videoHeight: Int, layoutWidth: Int, layoutHeight: Int) {
        changeVideoSize(videoWidth, videoHeight, layoutWidth, layoutHeight)
    }

    fun setTouchEventEnabled(touchEventEnabled: Boolean) {
        // Both enabling and disabling drop the current stroke state.
        forbiddenTouchEvent = !touchEventEnabled
        clearStrokes()
    }

    /**
     * One magnifier slot: a square hit region of half-side noLocatedRadius for choosing slots, a
     * renderRadius circle used as the clip, and outerRadius, which adds the ring width. Example:
     * centre (120,120) with noLocatedRadius 100 gives region (20,20,220,220).
     */
    private class MicroscopeOptional(centerX: Float, centerY: Float, noLocatedRadius: Float, renderRadius: Float, strokeWidth: Float) {
        val centerX: Float = centerX
        val centerY: Float = centerY
        val region: Region = Region(
            (centerX - noLocatedRadius).toInt(),
            (centerY - noLocatedRadius).toInt(),
            (centerX + noLocatedRadius).toInt(),
            (centerY + noLocatedRadius).toInt()
        )
        val path: Path = Path()
        val outerRadius = renderRadius + strokeWidth

        init {
            path.addCircle(centerX, centerY, renderRadius, Path.Direction.CW)
        }

    }
}
