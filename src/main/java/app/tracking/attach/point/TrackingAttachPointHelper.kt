/*
 * Maps between screen touches and a tracked 3D sticker's pose at one moment of a clip. bind must
 * run before anything else: it sets the clip, the sticker, the timestamp and a projection. Every
 * query then rebuilds the view and model matrices at that timestamp, converted to clip time and
 * aligned to a frame. screenPoint projects the sticker origin to a normalized screen point.
 * screenToWorld casts a ray through a normalized touch onto the sticker's plane, and worldToLocal
 * takes that hit through the inverse view matrix.
 */
package app.tracking.attach.point

import android.graphics.PointF
import android.opengl.Matrix
import app.log.AppLog
import app.media.timing.PtsUtilsKt.alignToFrame
import app.tracking.TrackingProjection
import com.eltator.library.video.bean.attachitem.IAttachSize
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import tracking.pose.Pose3DConverter

class TrackingAttachPointHelper {
    lateinit var trackingItem: ITrackingItem
    lateinit var trackingSticker: AbsTracking3DItem
    var timeStamp: Long = 0
    lateinit var trackingProjection: TrackingProjection
    /**
     * The same converter is handed to every getViewMatrix call this helper makes.
     */
    private val viewState = Pose3DConverter()

    /**
     * Returns the sticker origin after view times model: a homogeneous 4-vector with no divide by
     * w.
     */
    val worldOrigin: FloatArray
        get() {
            val view = getViewMatrix()
            val model = getModelMatrix()
            val modelView = FloatArray(16)
            Matrix.multiplyMM(modelView, 0, view, 0, model, 0)
            val origin = floatArrayOf(0f, 0f, 0f, 1f)
            val result = FloatArray(4)
            Matrix.multiplyMV(result, 0, modelView, 0, origin, 0)
            return result
        }

    val screenPoint: PointF
        get() {
            val origin = floatArrayOf(0f, 0f, 0f, 1f)
            val view = getViewMatrix()
            val model = getModelMatrix()
            val viewModel = FloatArray(16)
            Matrix.multiplyMM(viewModel, 0, view, 0, model, 0)
            val projViewModel = FloatArray(16)
            Matrix.multiplyMM(projViewModel, 0, trackingProjection.matrix, 0, viewModel, 0)
            val worldPosition = FloatArray(4)
            Matrix.multiplyMV(worldPosition, 0, projViewModel, 0, origin, 0)
            // The perspective divide brings the point into normalized device coordinates, from -1
            // to 1 on each axis.
            val tmp = PointF(worldPosition[0] / worldPosition[3], worldPosition[1] / worldPosition[3])

            // Rescales to 0 to 1 with y flipped, so the top edge is 0. For example, device (0, 0)
            // maps to (0.5, 0.5), and (-1, 1) maps to (0, 0).
            return PointF((tmp.x + 1) / 2, (tmp.y - 1) / -2)
        }

    fun screenToWorld(attachX: Float, attachY: Float): FloatArray? {
        // The sticker's width and height come from its attach item, which must implement
        // IAttachSize.
        val w = (trackingSticker.originClip.attachItem as IAttachSize).width.toFloat()
        val h = (trackingSticker.originClip.attachItem as IAttachSize).height.toFloat()

        val wpw = trackingProjection.projectionWidth
        val wph = trackingProjection.projectionHeight
        // 投影后二维坐标
        val projectionX = -wpw / 2f + attachX * wpw
        val projectionY = wph / 2f - attachY * wph
        AppLog.debug(
                "TrackingAttachPointHelper",
                "attachX = $attachX, attachY = $attachY, projectionX = $projectionX, projectionY = $projectionY"
        )
        // 屏幕代表的近平面裁剪左边按比例下移fy*wph，屏幕原点开始
        val tapPoint = floatArrayOf(projectionX, projectionY, -525f, 1f)

        val view = getViewMatrix()
        val model = getModelMatrix()
        val modelView = FloatArray(16)
        Matrix.multiplyMM(modelView, 0, view, 0, model, 0)
        val origin = floatArrayOf(0f, 0f, 0f, 1f)
        val worldPosition = FloatArray(4)
        // The sticker origin in view space, used as one point of the sticker plane.
        Matrix.multiplyMV(worldPosition, 0, modelView, 0, origin, 0)

        // +----+
        // |    |
        // |    |
        // +----+
        // ======>
        //   |
        // +----+
        // |    |
        // |    |
        // +----+
        val leftTop = FloatArray(4)
        // The two top corners of the sticker rectangle, moved into view space by the same
        // model-view matrix.
        val localLeftTop = floatArrayOf(-w / 2f, h / 2f, 0f, 1f)
        Matrix.multiplyMV(leftTop, 0, modelView, 0, localLeftTop, 0)

        val rightTop = FloatArray(4)
        val localRightTop = floatArrayOf(w / 2f, h / 2f, 0f, 1f)
        Matrix.multiplyMV(rightTop, 0, modelView, 0, localRightTop, 0)

        // d0 runs from the origin to the top-right corner, and d1 runs along the top edge. Both
        // lie in the sticker plane, so their cross product is the plane's normal.
        val d0 = floatArrayOf(rightTop[0] - worldPosition[0], rightTop[1] - worldPosition[1], rightTop[2] - worldPosition[2], 1f)
        val d1 = floatArrayOf(leftTop[0] - rightTop[0], leftTop[1] - rightTop[1], leftTop[2] - rightTop[2], 1f)

        // 外积计算，得到线线垂直后的向量(向量定向方式见左手螺旋)
        val normal = floatArrayOf(d0[1] * d1[2] - d0[2] * d1[1], d0[2] * d1[0] - d0[0] * d1[2], d0[0] * d1[1] - d0[1] * d1[0], 1f)

        // intersect the line from lineOrigin through the tap point with the sticker plane
        val lineOrigin = floatArrayOf(0f, 0f, 0f, 1f)
        // The ray is lineOrigin + t * tapPoint, and the plane passes through leftTop with that
        // normal. Solving gives t = ((leftTop - lineOrigin) · normal) / (tapPoint · normal).
        val denominator = tapPoint[0] * normal[0] + tapPoint[1] * normal[1] + tapPoint[2] * normal[2]
        if (denominator == 0f) {
            // line is parallel to the plane
            return null
        }
        val t = ((leftTop[0] - lineOrigin[0]) * normal[0] +
                (leftTop[1] - lineOrigin[1]) * normal[1] +
                (leftTop[2] - lineOrigin[2]) * normal[2]) / denominator
        // The hit point is returned in the same view space as the corners, with w set to 1.
        return floatArrayOf(
                tapPoint[0] * t + lineOrigin[0],
                tapPoint[1] * t + lineOrigin[1],
                tapPoint[2] * t + lineOrigin[2],
                1f
        )
    }

    /**
     * Only the inverse view matrix is applied, with no model matrix. The fourth component is
     * dropped, leaving x, y and z for setTranslates.
     */
    fun worldToLocal(centerWorldPoint: FloatArray): FloatArray {
        val view = getViewMatrix()
        val invertView = FloatArray(16)
        Matrix.invertM(invertView, 0, view, 0)
        // pose = inverse(view) * model * (0f,0f,0f,1f)
        val v = FloatArray(4)
        Matrix.multiplyMV(v, 0, invertView, 0, centerWorldPoint, 0)
        return floatArrayOf(v[0], v[1], v[2])
    }

    /**
     * Both matrices are taken at the same converted, frame-aligned time, so the model and view
     * always describe the same frame.
     */
    fun getModelMatrix(): FloatArray {
        val timeStampInClip = trackingItem.convertInternalTimeStamp(timeStamp)
        val alignStamp = alignToFrame(timeStampInClip)
        return trackingSticker.getModelMatrix(alignStamp)
    }

    fun getViewMatrix(): FloatArray {
        val timeStampInClip = trackingItem.convertInternalTimeStamp(timeStamp)
        val alignStamp = alignToFrame(timeStampInClip)
        return trackingSticker.getViewMatrix(trackingItem, alignStamp, viewState)
    }

    /**
     * This must run before any other member is used, since the lateinit properties throw until
     * set. A new projection is built from the item on every bind.
     */
    fun bind(trackingItem: ITrackingItem, trackingSticker: AbsTracking3DItem, timeStamp: Long) {
        this.trackingItem = trackingItem
        this.trackingSticker = trackingSticker
        this.timeStamp = timeStamp
        trackingProjection = TrackingProjection(trackingItem)
    }
}
