/*
 * Draws a white outline over the video preview that follows a 3D-tracked item, by projecting a
 * rectangle through the tracking camera onto this view. A TrackingMatrixProvider, set by
 * on3DItemSelect or setMatrixProvider, supplies the model and view matrices for the current
 * timeline time, the camera projection, the rectangle size and the trackee clip. change3Dto2D
 * chains four steps: projection to NDC, NDC to the trackee's pixel space, the trackee's own
 * timeline matrix, then a letterbox fit of the video into the view. If any step yields null, the
 * stored view positions keep their last values. onDraw reruns the chain on every draw, and each
 * setter that changes its inputs calls invalidate.
 */
package com.eltator.vanilla.activity.video.widget.touch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.core.VideoUtils
import app.log.AppLog
import app.media.timing.PtsUtilsKt
import app.overlay.handle.CaptionHandle
import app.overlay.handle.Tracking3DListener
import app.overlay.handle.TrackingMarker
import app.media.library.video.touch.Touchable
import camera.projection.CameraProjection
import com.eltator.library.video.bean.attachitem.IAttachSize
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import com.eltator.vanilla.activity.video.op.Record
import net.lucode.hackware.magicindicator.buildins.UIUtil
import tracking.pose.Pose3DConverter

import java.util.ArrayList
import kotlin.math.abs

class Tracking3DTouchContainer(context: Context, attrs: AttributeSet?) :
    AbsTouchView(context, attrs), Tracking3DListener
{

    // 被追踪元素 & 绑定的元素信息
    interface TrackingMatrixProvider {

        /**
         * The trackee is the clip the outline sits on: its attach size and Touchable matrix carry
         * projected points into timeline space, while the tracker supplies the 3D pose matrices.
         */
        val trackee: ITrackingItem?

        val tracker: AbsTracking3DItem?

        fun getModelMatrix(timestamp: Long): FloatArray?

        fun getViewMatrix(timestamp: Long): FloatArray?

        val trackingCameraConfig: CameraProjection?

        val width: Float

        /**
         * Width and height give the rectangle, centred on the model origin, that is projected;
         * with no tracker the implementation returns 0, collapsing all five points to one.
         */
        val height: Float

        /**
         * Replaces both items at once, so matrices are never read from a mismatched trackee and
         * tracker pair.
         */
        fun setTrackingItems(trackee: ITrackingItem?, tracker: AbsTracking3DItem?)
    }

    // Scratch space for two 4x4 matrices at offsets 0 and 16, so each multiplyMM can write its
    // product to one half while reading the other; calculateVectorAfterMatrix also uses the first
    // 20 floats for transformed vertices.
    private val tempMatrix = FloatArray(16 * 2)

    private val resultMatrix = FloatArray(16)

    private val mTempVertexViewPositions = FloatArray(2 * 5)

    // 绘制4个点
    private val mViewVertexPositions = FloatArray(2 * 5)

    // Configured once in init and shared by every outline stroke.
    private val mPaint = Paint()

    private val mTouchableFilters: MutableList<Class<out Clip>> = ArrayList()

    private var mTrackee: ITrackingItem? = null

    private var mTracker: AbsTracking3DItem? = null

    // Timeline time used on every draw to fetch the model, view and trackee matrices.
    private var mTimelineTimestamp: Long = 0

    private var mTouchClipListener: TrackingMarker? = null

    // While null, trackerToNDC returns null and nothing is drawn.
    private var mMatrixProvider: TrackingMatrixProvider? = null

    private var mVideoWidth: Int = 0

    private var mVideoHeight: Int = 0

    private var isClick: Boolean = false

    private var mTouchableFiltersLock: Boolean = false

    private var mSelectEnable = true

    // A 1dp, anti-aliased white stroke so only the outline is drawn, not a filled quad.
    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = UIUtil.dip2px(VideoUtils.appContext, 1.0).toFloat()
        mPaint.color = Color.WHITE
    }

    override fun init(record: Record) {

    }

    // While locked, calls are ignored and the current filters stay; a null list clears them.
    override fun setTouchableFilters(filterClses: List<Class<out Clip>>?) {
        if (mTouchableFiltersLock) {
            return
        }

        mTouchableFilters.clear()
        if (filterClses != null) {
            mTouchableFilters.addAll(filterClses)
        }
    }

    override fun setSelectMode(mode: DrawerMode) {
        setTouchableFilters(mode.getTouchableClips())
        // The mode is written on CaptionHandle itself, not on this view: 1 for PASTER, 0 for any
        // other mode.
        CaptionHandle.mode = if (mode == DrawerMode.PASTER) 1 else 0
        invalidate()
    }

    fun setVideoSize(width: Int, height: Int) {
        this.mVideoWidth = width
        this.mVideoHeight = height
        requestLayout()
    }

    /**
     * 获取focus item 的中心坐标点
     */
    fun getCenterInView(): FloatArray {
        // 计算4个点
        change3Dto2D()
        // Indices 8 and 9 hold the centre point. If change3Dto2D fails, the values from the last
        // successful projection, or 0,0 before any, are returned.
        return floatArrayOf(
            mViewVertexPositions[2 * 4],
            mViewVertexPositions[2 * 4 + 1]
        )
    }

    // 5个顶点乘以矩阵后，再按各自的 w 分量做透视除法
    private fun calculateVectorAfterMatrix(vectors: FloatArray, m: FloatArray) {
        // The first four vertices are packed as the columns of a 4x4 matrix, so one multiplyMM
        // transforms them together; the fifth, the centre, goes through multiplyMV into offset 16.
        tempMatrix.fill(0.0f)
        android.opengl.Matrix.multiplyMM(tempMatrix, 0, m, 0, vectors, 0)
        android.opengl.Matrix.multiplyMV(tempMatrix, 16, m, 0, vectors, 16)
        System.arraycopy(tempMatrix, 0, vectors, 0, 4 * 5)
        // Dividing by the absolute w keeps the sign of x and y for points with negative w; for
        // example (2, -4, z, -2) becomes (1, -2, ...).
        for (i in 0..4) {
            vectors[i * 4] /= abs(vectors[i * 4 + 3])
            vectors[i * 4 + 1] /= abs(vectors[i * 4 + 3])
            vectors[i * 4 + 2] /= abs(vectors[i * 4 + 3])
        }
    }

    override fun setTimelineTimestamp(timestamp: Long) {
        mTimelineTimestamp = timestamp
        invalidate()
    }

    override fun setSelectEnable(enable: Boolean) {
        mSelectEnable = enable
    }

    // Selection only swaps the provider; all projection work is deferred to the next onDraw.
    override fun on3DItemSelect(matrixProvider: TrackingMatrixProvider) {
        setMatrixProvider(matrixProvider)
        invalidate()
    }

    override fun on3DItemUnselect(trackee: ITrackingItem?, tracker: AbsTracking3DItem?) {
        setMatrixProvider(null)
        invalidate()
    }

    override fun write(record: Record) {
        // nothing
    }

    // The record's size array is read as [width, height].
    override fun read(copiedRecord: Record) {
        val size = copiedRecord.readSize()
        setVideoSize(size[0], size[1])
        invalidate()
    }

    override fun lockTouchableFilters() {
        mTouchableFiltersLock = true
    }

    override fun unLockTouchableFilters() {
        mTouchableFiltersLock = false
    }

    // Each step passes null on when the one before fails, so this returns false and
    // mViewVertexPositions is left as it was.
    private fun change3Dto2D(): Boolean {
        val ndc = trackerToNDC()
        val track = ndcToTrackee(ndc)
        val timeline = trackeeToTimeline(track)
        val view = timelineToView(timeline)
        view ?: return false
        // The four corner pairs and the centre pair are copied.
        System.arraycopy(view, 0, mViewVertexPositions, 0, 5 * 2)
        return true
    }


    /**
     * 返回4个顶点的 NDC 坐标 (-1 ~ 1)，超出裁剪范围时返回 null
     */
    private fun trackerToNDC(): FloatArray? {
        // Returns null when there is no provider, camera config, or matrix for this time, the last
        // meaning the time lies outside the tracker's range.
        mMatrixProvider ?: return null

        // 裁剪空间参数
        val projection = mMatrixProvider!!.trackingCameraConfig ?: return null
        // 源尺寸
        val sourceW: Float = mMatrixProvider!!.width
        val sourceH: Float = mMatrixProvider!!.height

        // Five homogeneous points of 4 floats each: the corners in order around the rectangle,
        // then the centre. This order lets onDraw join neighbours into the outline.
        val vertices = floatArrayOf(
            -sourceW / 2.0f, -sourceH / 2.0f, 0.0f, 1.0f,
            -sourceW / 2.0f, sourceH / 2.0f, 0.0f, 1.0f,
            sourceW / 2.0f, sourceH / 2.0f, 0.0f, 1.0f,
            sourceW / 2.0f, -sourceH / 2.0f, 0.0f, 1.0f,
            0.0f, 0.0f, 0.0f, 1.0f
        )
        // 将4个点坐标转换到3D坐标系中
        val model = mMatrixProvider!!.getModelMatrix(mTimelineTimestamp) ?: return null
        val modelViewM = mMatrixProvider!!.getViewMatrix(mTimelineTimestamp) ?: return null

        // 先乘model再乘view
        tempMatrix.fill(0.0f)
        // Computes view times model, so the model transform is applied to a point first.
        android.opengl.Matrix.multiplyMM(tempMatrix, 16, modelViewM, 0, model, 0)

        val result = FloatArray(4)
        // Only the model origin in view space is used for the depth test, not each corner.
        android.opengl.Matrix.multiplyMV(result, 0, tempMatrix, 16, floatArrayOf(0.0f, 0.0f, 0.0f, 1.0f), 0)
        // The outline is shown only while the origin's view z lies strictly between -10000 and
        // -500; z = -1200 passes, while z = -300 or -20000 returns null.
        if (checkFarClipPlane(projection, result, 4)) {
            return null
        }
        // The model-view product is moved to offset 0 so that projection times model-view can be
        // written to offset 16 without overlapping its operands.
        System.arraycopy(tempMatrix, 16, tempMatrix, 0, 16)
        android.opengl.Matrix.multiplyMM(
            tempMatrix, 16, projection
                .buildPerspectiveMatrix(), 0, tempMatrix, 0
        )
        System.arraycopy(tempMatrix, 16, resultMatrix, 0, 16)
        calculateVectorAfterMatrix(vertices, resultMatrix)

        // Only x and y of the four corners and the centre are kept, as 10 floats.
        return floatArrayOf(
            vertices[0],
            vertices[1],
            vertices[4],
            vertices[5],
            vertices[8],
            vertices[9],
            vertices[12],
            vertices[13],
            vertices[16],
            vertices[17]
        )
    }

    // 所有点的 z 都不在 (-10000, -500) 之间时返回 true
    private fun checkFarClipPlane(projection: CameraProjection, vertices: FloatArray, count: Int): Boolean {
        // With a 4-float input and a step of 4, only index 2, the z value, is checked.
        for (i in 2 until vertices.size step count) {
            if (!(vertices[i] <= -10000.0f || vertices[i] >= -500.0f)) {
                return false
            }
        }
        return true
    }

    /**
     * 3D空间从ＤＮＣ转换到Trackee
     */
    private fun ndcToTrackee(ndcVertices: FloatArray?): FloatArray? {
        ndcVertices ?: return null
        mMatrixProvider ?: return null
        val trackee = mMatrixProvider!!.trackee ?: return null

        // The trackee must be a Clip whose attach item implements IAttachSize; its pixel size is
        // the target space.
        val attachItem = (trackee as Clip).attachItem
        val w: Float = (attachItem as IAttachSize).width.toFloat()
        val h: Float = attachItem.height.toFloat()

        val ndcRect = RectF(-1f, -1f, 1f, 1f)
        val trackeeRect = RectF(0f, 0f, w, h)
        val matrix = Matrix()
        // For w = 1920 and h = 1080, CENTER fits the 2x2 square into (420, 0, 1500, 1080), because
        // the scale is min(960, 540).
        matrix.setRectToRect(ndcRect, trackeeRect, Matrix.ScaleToFit.CENTER)

        val imageRect = RectF()
        matrix.mapRect(imageRect, ndcRect)

        // Stretching x by 1920/1080 and flipping y about the centre gives x' = (x+1)/2*w and y' =
        // (1-y)/2*h, so NDC (-1, -1) maps to (0, 1080), the bottom-left pixel.
        matrix.postScale(trackeeRect.width() / imageRect.width(), -trackeeRect.height() / imageRect.height(), imageRect.centerX(), imageRect.centerY())
        matrix.mapPoints(ndcVertices)
        return ndcVertices
    }

    private fun trackeeToTimeline(trackeeVertices: FloatArray?): FloatArray? {
        trackeeVertices ?: return null
        mMatrixProvider ?: return null
        val trackee = mMatrixProvider!!.trackee ?: return null
        // The trackee's Touchable matrix at the current time places its pixels in video space; the
        // points are mapped in place.
        val touchable = trackee as Touchable
        val matrix = touchable.getMatrix(mTimelineTimestamp)
        matrix.mapPoints(trackeeVertices)
        return trackeeVertices
    }

    private fun timelineToView(timelineVertices: FloatArray?): FloatArray? {
        timelineVertices ?: return null

        // For a 1920x1080 video in a 1080x1920 view, the scale is 0.5625 and the image is offset
        // by 656.25 px in y.
        val videoRect = RectF(0f, 0f, mVideoWidth.toFloat(), mVideoHeight.toFloat())
        val viewRect = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

        val matrix = Matrix()
        // Letterbox fit, mapping video pixels into view pixels.
        matrix.setRectToRect(videoRect, viewRect, Matrix.ScaleToFit.CENTER)
        matrix.mapPoints(timelineVertices)
        return timelineVertices
    }

    private fun convertToViewPosition(vertices: FloatArray): FloatArray {
        for (i in 0 until 5) {
            val x = vertices[i * 4]
            val y = vertices[i * 4 + 1]
            mTempVertexViewPositions[i * 2] = (x + 1) / 2
            mTempVertexViewPositions[i * 2 + 1] = (y - 1) / -2
        }
        return mTempVertexViewPositions
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!change3Dto2D()) {
            return
        }

        var i = 0
        // Draws edges 0-1, 1-2, 2-3 and 3-0, where (i+1)%4 closes the loop; the centre point is
        // not drawn.
        while (i < 4) {
            canvas.drawLine(
                mViewVertexPositions[i * 2],
                mViewVertexPositions[i * 2 + 1],
                mViewVertexPositions[(i + 1) % 4 * 2],
                mViewVertexPositions[(i + 1) % 4 * 2 + 1],
                mPaint
            )
            i += 1
        }
    }

    fun setMatrixProvider(matrixProvider: TrackingMatrixProvider?) {
        mMatrixProvider = matrixProvider
        invalidate()
    }

    // The view is optional and is only invalidated when the tracking items change.
    class TrackingMatrixProviderImpl(val view: View?) : TrackingMatrixProvider {

        override var trackee: ITrackingItem? = null

        override var tracker: AbsTracking3DItem? = null

        val poseConverter = Pose3DConverter()

        /**
         * Computed on every access from the current trackee, so it follows setTrackingItems
         * without any caching.
         */
        override val trackingCameraConfig: CameraProjection?
            get() {
                val item = this.trackee ?: return null
                return try {
                    item.trackingCameraConfig
                } catch (e: Exception) {
                    // 读取失败时按视频宽高比生成默认配置
                    val video = item as Video
                    AppLog.e("Tracking3DTouchContainer", "read camera config fail. path:" + video.attachItem.path)
                    val width = video.width.toFloat()
                    val height = video.height.toFloat()
                    val config = CameraProjection()
                    // If reading the config throws, a fallback is built from the video size with
                    // the longer side set to 640: 1920x1080 gives 640x360, and 1080x1920 gives
                    // 360x640.
                    if (width > height) {
                        config.height = (640 * height / width).toInt()
                        config.width = 640
                    } else {
                        config.height = 640
                        config.width = (width * 640 / height).toInt()
                    }
                    config
                }
            }

        override fun getModelMatrix(timestamp: Long): FloatArray? {
            val item = this.trackee ?: return null
            val trackerItem = this.tracker ?: return null
            val internalTimestamp = item.convertInternalTimeStamp(timestamp)
            // The timeline time is converted to the trackee's internal time and must lie within
            // the tracker's inclusive start and end; outside that range there is no matrix and no
            // outline.
            if (!(internalTimestamp <= trackerItem.endInMaster && trackerItem.startInMaster <= internalTimestamp)) {
                return null
            }
            // Aligning to a frame makes every time within one frame read the same pose.
            return trackerItem.getModelMatrix(PtsUtilsKt.alignToFrame(internalTimestamp))
        }

        override fun getViewMatrix(timestamp: Long): FloatArray? {
            val item = this.trackee ?: return null
            val trackerItem = this.tracker ?: return null
            val internalTimestamp = item.convertInternalTimeStamp(timestamp)
            if (!(internalTimestamp <= trackerItem.endInMaster && trackerItem.startInMaster <= internalTimestamp)) {
                return null
            }
            // Unlike the model matrix, the view matrix also depends on the trackee and uses the
            // shared pose converter.
            return trackerItem.getViewMatrix(item, PtsUtilsKt.alignToFrame(internalTimestamp), poseConverter)
        }

        override fun setTrackingItems(trackee: ITrackingItem?, tracker: AbsTracking3DItem?) {
            this.trackee = trackee
            this.tracker = tracker
            // Invalidates the attached view so the outline is redrawn for the new pair.
            view?.invalidate()
        }

        override val height: Float
            get() {
                // The size comes from the tracker's origin clip, not the trackee, so the projected
                // rectangle matches the tracked source.
                val clip = tracker?.originClip ?: return 0.0f
                return (clip.attachItem as IAttachSize).height.toFloat()
            }

        override val width: Float
            get() {
                val clip = tracker?.originClip ?: return 0.0f
                return (clip.attachItem as IAttachSize).width.toFloat()
            }
    }
}
