/*
 * Renders square timeline thumbnails for recognition-mask and chroma-effect tracks on its own
 * handler thread. Tasks wait in taskQueue, and offer posts a GUIDE_RENDER message for the queued
 * task whose map and frame match. handleMessage then chooses a path by track type and selected
 * feature. Each path center-crops source frames into an alignedThumbSize square and may apply a
 * SRC_IN mask or a chroma effect, in some paths over a mosaic background. Results and failures go
 * to the main-thread handler as ThumbnailPutTask or ThumbnailFailTask, and releaseWhenIdle
 * triggers release once the queue drains.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import androidx.annotation.Keep

import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.Chroma
import app.thumbnail.task.model.ThumbnailMaskTask

import app.log.AppLog
import app.util.store.MainHandlerHolder
import app.thumbnail.loader.EffectThread
import app.thumbnail.loader.TaskListUpdateTask
import app.thumbnail.loader.ThreadReleaseTask
import app.thumbnail.loader.ThumbnailFailTask
import app.thumbnail.loader.ThumbnailPutTask
import app.thumbnail.loader.ThumbnailTaskListener
import app.thumbnail.task.ThumbnailFrameListener
import app.video.bridge.BitmapCache
import app.video.bridge.FrameExtractor
import app.video.bridge.MaskBlender
import app.video.bridge.PlayerProvider
import app.video.util.VideoUtils
import app.util.fileExists
import editor.timeline.clip.layout.TimelineDimens
import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap
import app.mask.io.MaskBitmap

import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.math.ceil

/**
 * Starts itself and its EffectThread during construction, so an instance can take messages as soon
 * as it exists; with releaseWhenIdle true it releases itself after handling a message that leaves
 * the queue empty.
 */
@Keep
class MaskThumbnailHandlerThread(val releaseWhenIdle: Boolean) : HandlerThread("ThumbnailLoader"),
    ThumbnailTaskListener<ThumbnailMaskTask>, Handler.Callback {
    /**
     * Set through onTaskResult.
     */
    var listener: ThumbnailFrameListener? = null
    /**
     * Applies chroma effects to bitmaps; it is started in init.
     */
    val mMaskThreads: EffectThread
    /**
     * Bound to this thread's looper, so every message it carries is handled by handleMessage on
     * this thread.
     */
    var mHandler: Handler
    /**
     * Pending tasks; a task leaves only after a successful render or a non-CategoryEmpty failure,
     * and the concurrent queue lets offer iterate while handleMessage removes entries.
     */
    val taskQueue = ConcurrentLinkedQueue<ThumbnailMaskTask>()

    /**
     * Used for thumbnails that are not video; videoProcess is used for video ones.
     */
    val imageProcess: FrameExtractor
    val videoProcess: FrameExtractor

    init {
        mMaskThreads = EffectThread()
        // The thread must be started before its looper is read for the Handler below.
        start()
        mHandler = Handler(looper, this)
        mMaskThreads.start()
        imageProcess = PlayerProvider.instance.get().secondary
        videoProcess = PlayerProvider.instance.get().primary
    }

    /**
     * Defaults releaseWhenIdle to false, so the thread lives until release is called.
     */
    constructor() : this(false)

    /**
     * The cache proxy is unwrapped with !!, so a missing proxy throws instead of returning.
     */
    fun loadThumbnail(path: String): ThumbnailBitmap {
        val cacheBitmap: Bitmap = BitmapCache.instance.proxy.value!!.getBitmap(path)
        return ThumbnailBitmap(
            cacheBitmap,
            cacheBitmap.width,
            cacheBitmap.height
        )
    }

    /**
     * Returns the origin page for frame i, center-cropped into the thumbnail square without
     * masking; it returns null when the map, the origin entry or the page path is missing, and
     * rethrows any exception after printing it.
     */
    fun loadRecognizedMaskBitmap(trackClip: RecognizeTrack, i: Int): Bitmap? {
        return try {
            val lockedPageSet = trackClip.recognizedMap?.originEntry ?: return null
            val outputCount = lockedPageSet.getPagePath(i) ?: return null
            val p = Paint()
            val size: Int = TimelineDimens.alignedThumbSize()
            val inputBitmap = loadThumbnail(outputCount).bitmap
            val outputBitmap: Bitmap =
                Bitmap.createBitmap(size, size, inputBitmap.config!!)
            val canvas = Canvas(outputBitmap)
            drawCenterCrop(canvas, inputBitmap, p)
            outputBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Extracts the frame at the task timestamp, crops it, applies the chroma effect and composites
     * it over the mosaic; it returns null when extraction gives nothing or the task has no chroma.
     */
    fun loadChromaThumbnail(maskThumbnailTaskModel: ThumbnailMaskTask): Bitmap? {
        val thumbnail = maskThumbnailTaskModel.thumbnail

        val frameExtractor = if (thumbnail.isVideo()) videoProcess else imageProcess

        val bitmap: Bitmap? = frameExtractor.extractFrame(thumbnail.path, maskThumbnailTaskModel.timestamp)

        val effect = maskThumbnailTaskModel.chroma
        if (bitmap != null && effect != null) {
            val effectBitmap: Bitmap?
            val p = Paint()
            val size: Int = TimelineDimens.alignedThumbSize()
            val sourceBitmap =
                Bitmap.createBitmap(size, size, bitmap.config!!)
            val canvas = Canvas(sourceBitmap)
            drawCenterCrop(canvas, bitmap, p)
            // The effect result is read back from sourceBitmap itself, which is why it is
            // reassigned unchanged below.
            mMaskThreads.applyEffect(sourceBitmap, effect)
            effectBitmap = sourceBitmap

            val width = size
            val height = size
            val config = bitmap.config!!
            val b =
                Bitmap.createBitmap(width, height, config)
            val canvas1 = Canvas(b)
            // The mosaic goes down first so areas the effect leaves transparent show it instead of
            // staying empty.
            VideoUtils.drawMosaicBackground(this, canvas1, width.toFloat())
            canvas1.drawBitmap(effectBitmap, 0f, 0f, null)
            return b
        }
        return null
    }

    /**
     * Builds the thumbnail for a recognized track at frame i: it checks that the origin page and
     * every needed mask file exist, then masks the origin frame with the selected layers or
     * returns a plain or chroma crop.
     */
    fun loadAnotherThumbnail(
        item: RecognizeTrack,
        effect: Chroma?,
        i: Int
    ): Bitmap? {
        val recognizedMap = item.recognizedMap ?: return null
        val entry = recognizedMap.originEntry ?: return null
        val filePath = entry.getPagePath(i) ?: return null
        if (!fileExists(filePath)) {
            return null
        }

        val recognizeCategoryRange = item.getRecognizeCategoryRange(null)
        val selectFeature = item.selectFeature
        // Frame index times 33333 gives the lookup timestamp, e.g. frame 3 gives 99999, the
        // inverse of the timestamp / 33333 division used in handleMessage.
        val recognizeRange = recognizeCategoryRange.getCategories(i * 33333L)

        if (recognizeRange == null || recognizeRange.isEmpty()) {
            // Caught in handleMessage, which posts a ThumbnailFailTask and keeps the task queued.
            throw CategoryEmpty()
        }

        //确保存在 相关的bitmap
        val paintTemp = HashMap<FeatureEnum, String>()
        // The return null statements inside this inline lambda return from loadAnotherThumbnail
        // itself, so any missing entry or mask file aborts the whole thumbnail.
        recognizeRange.forEach { (feature, category) ->
            //将 ORIGIN 层次定义为 HUMAN
            var realFeature = feature
            var realCategory = category
            if (realFeature == FeatureEnum.ORIGIN) {
                realFeature = FeatureEnum.HUMAN
                realCategory = realFeature.name
            }
            val paintRealPath: String = recognizedMap.getEntry(realFeature, realCategory)?.getPath(i) ?: return null
            paintTemp[realFeature] = paintRealPath

            if (!File(paintRealPath).exists()) {
                return null
            }
        }

        return try {
            val paint = Paint()
            val start = System.currentTimeMillis()
            val width = TimelineDimens.alignedThumbSize()

            // Rounds the width up to a multiple of 16 and multiplies by 5, e.g. width 100 gives
            // ceil(6.25)=7, then 7*16*5=560; it is passed to the blend only.
            val padding = ceil(width / 16f).toInt() * 16 * 5
            //缩略试图
            val thumbPath = loadThumbnail(filePath).bitmap

            val paintBitmap = HashMap<FeatureEnum, MaskBitmap>()
            // return@forEach skips features whose mask the cache cannot give, so paintBitmap may
            // hold fewer entries than paintTemp.
            paintTemp.forEach { (feature: FeatureEnum, path: String) ->
                paintBitmap[feature] = BitmapCache.instance.proxy.value!!.getImageResult(path) ?: return@forEach
            }
            // Mask path: any feature other than ORIGIN and CHROMA.
            if (selectFeature != FeatureEnum.ORIGIN && selectFeature != FeatureEnum.CHROMA) {
                val humanBitmap: MaskBitmap? =
                    if (selectFeature != FeatureEnum.CUSTOM) paintBitmap[selectFeature] else null

                val customBitmap = paintBitmap[FeatureEnum.CUSTOM]

                val maskBlend: Bitmap?
                //如果为单层次合成 则不进行合并
                //如果是多层次蒙版则进行合并
                maskBlend = when {
                    // Two layers are merged with the custom mask's own mode; a single layer is
                    // used as is.
                    humanBitmap != null && customBitmap != null -> {
                        MaskBlender.instance.proxy.value!!.blend(
                            humanBitmap.bitmap,
                            customBitmap.bitmap,
                            padding,
                            padding,
                            customBitmap.mode,
                            false
                        )
                    }
                    humanBitmap != null -> {
                        humanBitmap.bitmap
                    }
                    customBitmap != null -> {
                        customBitmap.bitmap
                    }
                    else -> {
                        null
                    }
                }

                if (maskBlend == null) {
                    return null
                }

                // The mask and frame are composited in the layer below, so this opaque base only
                // has to carry the mosaic.
                val outputBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565)
                //创建背景
                val outputCanvas = Canvas(outputBitmap)
                VideoUtils.drawMosaicBackground(this, outputCanvas, width.toFloat())

                // The layer gives the mask and frame their own transparent surface; without it
                // SRC_IN would act against the opaque mosaic and the whole frame would show.
                paint.isAntiAlias = true
                //保存当前背景图为颜色上色基调
                outputCanvas.saveLayer(
                    0f,
                    0f,
                    outputCanvas.width.toFloat(),
                    outputCanvas.height.toFloat(),
                    null,
                    Canvas.ALL_SAVE_FLAG
                )

                //绘制遮罩图
                drawCenterCrop(outputCanvas, maskBlend, paint)

                //设置混合模式 为 SRC_IN
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                //绘制缩略图
                drawCenterCrop(outputCanvas, thumbPath, paint)

                // Restoring composites the masked frame onto the mosaic, which then shows only
                // where the mask was transparent.
                outputCanvas.restore()

                AppLog.infoAll("saveMaskThumbnail",
                    "frame:" + i + " size: thread:" + Thread.currentThread().name +
                            " time:" + (System.currentTimeMillis() - start) + "ms"
                )
                return outputBitmap
            } else {
                // ORIGIN and CHROMA give a plain crop; the effect is applied only for CHROMA with
                // a non-null effect.
                val sourceBitmap = Bitmap.createBitmap(width, width, thumbPath.config!!)
                val canvas = Canvas(sourceBitmap)
                drawCenterCrop(canvas, thumbPath, paint)

                if (selectFeature == FeatureEnum.CHROMA && effect != null) {
                    mMaskThreads.applyEffect(sourceBitmap, effect)

                    val b = Bitmap.createBitmap(width, width, thumbPath.config!!)
                    val canvas1 = Canvas(b)
                    VideoUtils.drawMosaicBackground(this, canvas1, width.toFloat())
                    canvas1.drawBitmap(sourceBitmap, 0f, 0f, null)
                    return b
                }

                return sourceBitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Scans the queue for the first RecognizeTrack task whose map equals feature and whose
     * timestamp / 33333 equals pos, and posts only that one; tasks of other track types never
     * match.
     */
    fun offer(feature: RecognizedMap, pos: Int) {
        for (task in taskQueue) {
            val clip = task.video
            if (clip is RecognizeTrack) {
                val recognizeTrack = clip as RecognizeTrack?
                if (recognizeTrack?.recognizedMap == feature && (task.timestamp / 33333L).toInt() == pos) {
                    mHandler.obtainMessage(GUIDE_RENDER, task).sendToTarget()
                    break
                }
            }

        }
    }

    /**
     * Messages for tasks no longer queued are dropped, so a task rendered or removed earlier is
     * not rendered twice.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            GUIDE_RENDER -> {
                val maskThumbnailTaskModel = msg.obj as ThumbnailMaskTask
                try {
                    if (!taskQueue.contains(maskThumbnailTaskModel)) {
                        return true
                    }
                    try {
                        var bitmap : Bitmap ?= null;
                        //判断是否为片段 分辨率统一为 出图分辨率
                        if(maskThumbnailTaskModel.video is RecognizeTrack){
                            if((maskThumbnailTaskModel.video as RecognizeTrack).selectFeature != FeatureEnum.CHROMA){
                                // A recognized track with no category ranges, unless CUSTOM is
                                // selected, gets the plain origin page; otherwise it takes the
                                // mask path, which throws CategoryEmpty when the frame has no
                                // categories.
                                if((maskThumbnailTaskModel.video as RecognizeTrack).getRecognizeCategoryRange(null).rangesMap.isEmpty() && (maskThumbnailTaskModel.video as RecognizeTrack).selectFeature != FeatureEnum.CUSTOM ){
                                    bitmap = loadRecognizedMaskBitmap(maskThumbnailTaskModel.video as RecognizeTrack, (maskThumbnailTaskModel.timestamp / 33333L).toInt())
                                }else{
                                    bitmap =  loadAnotherThumbnail(
                                        maskThumbnailTaskModel.video as RecognizeTrack,
                                        maskThumbnailTaskModel.chroma ,
                                        (maskThumbnailTaskModel.timestamp / 33333L).toInt()
                                    )
                                }
                            }else{
                                //自定义绿幕
                                bitmap = loadChromaThumbnail(maskThumbnailTaskModel)
                            }
                        }else{
                            // Other tracks render only when the task has a chroma or CHROMA is
                            // selected; otherwise bitmap stays null.
                            if (maskThumbnailTaskModel.chroma != null || maskThumbnailTaskModel.video.selectFeature == FeatureEnum.CHROMA) {
                                bitmap = loadChromaThumbnail(maskThumbnailTaskModel)
                            }
                        }

                        // A null result leaves the task queued with no message to the main thread.
                        if (bitmap != null) {
                            // Removing before posting makes later duplicate messages for this task
                            // fail the contains check.
                            taskQueue.remove(maskThumbnailTaskModel)
                            MainHandlerHolder.instance.handler.post(
                                ThumbnailPutTask(
                                    maskThumbnailTaskModel,
                                    bitmap,
                                    this
                                )
                            )
                            AppLog.debug("$TAG", "读取" + maskThumbnailTaskModel.timestamp / 33333L + "帧")
                            AppLog.debug("$TAG", "剩余" + taskQueue.size)
                        }
                    } catch (couldNotLoadInput : CategoryEmpty) {
                        // The task is not removed here, so offer can post it again later.
                        MainHandlerHolder.instance.handler.post(
                            ThumbnailFailTask(
                                this,
                                maskThumbnailTaskModel
                            )
                        )
                        AppLog.debug("$TAG", "剩余" + taskQueue.size)
                    } catch (e: Exception) {
                        // Any other failure drops the task without notifying the main thread.
                        taskQueue.remove(maskThumbnailTaskModel)
                        AppLog.debug("$TAG", "剩余" + taskQueue.size)
                    }
                } finally {
                    // Runs on every exit, including the early return for tasks already gone.
                    if (taskQueue.isEmpty() && releaseWhenIdle) {
                        release();
                    }
                }
            }
        }
        return true
    }

    /**
     * Posting to this thread's handler keeps the task-list update in order with rendering
     * messages.
     */
    override fun submitTasks(tasks: List<ThumbnailMaskTask>) {
        mHandler.post(TaskListUpdateTask(this, tasks))
    }

    override fun onTaskResult(listener: ThumbnailFrameListener?) {
        this.listener = listener
    }

    @Keep
    class CategoryEmpty : Exception()

    /**
     * Scales the bitmap so its short side fills the canvas width and centers the long side, which
     * overflows and is clipped; canvas.width is used for both axes, so the canvas is expected to
     * be square. A 200x100 bitmap on a 100 canvas gives fileScale 200, padding -50 and target
     * (-50,0,150,100); the integer division truncates.
     */
    fun drawCenterCrop(canvas: Canvas, outputBitmap: Bitmap, paint: Paint) {
        val canvasSize = canvas.width

        var bitmapTarget: RectF = if (outputBitmap.width > outputBitmap.height) {
            val fileScale = outputBitmap.width * canvasSize / outputBitmap.height
            val padding = (canvasSize - fileScale) / 2
            RectF(padding.toFloat(), 0f, (fileScale + padding).toFloat(), canvasSize.toFloat())
        } else {
            val fileScale = outputBitmap.height * canvasSize / outputBitmap.width
            val padding = (canvasSize - fileScale) / 2
            RectF(0f, padding.toFloat(), canvasSize.toFloat(), (fileScale + padding).toFloat())
        }

        canvas.drawBitmap(outputBitmap, null, bitmapTarget, paint)
    }

    override fun release() {
        // Posted rather than run directly, so messages already queued on this thread are handled
        // first.
        mHandler.post(ThreadReleaseTask(this))
    }

    /**
     * Holds only the bitmap; the width and height arguments are not stored.
     */
    class ThumbnailBitmap(thumbnail: Bitmap, width: Int, height: Int) {
        var bitmap: Bitmap = thumbnail
    }

    companion object {
        private const val TAG = "MaskThumbnailHandlerThread"
        /**
         * Message code handled in handleMessage; offer is the only sender shown.
         */
        private const val GUIDE_RENDER = 1
    }
}
