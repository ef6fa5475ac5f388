/*
 * Fixed-size thread pool whose workers each load and own an AI select engine. startWorkers must
 * run first: it waits for the keypoint model future, installs AiSelectThreadFactory, shares its
 * per-thread engine holder as mAiSelectApi and prestarts every core thread so each loads its
 * engine before any task arrives. selectMask queues an AiSelectSegTask and blocks for its Bitmap.
 * clipBmp fits a mask to the source size and crops source, input mask and last mask by one shared
 * rect into bitmaps the caller supplies.
 */
package recognize.select.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.os.Process
import app.video.util.VideoUtils
import app.model.pool.ModelFileManager
import app.reco.attach.BeautyMenuLayer
import app.track.collect.CollectorRegistry
import app.track.impl.TrackerHub
import com.eltator.library.recognize.modelload.FeatureModelEnum
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import recognize.engine.load.FeatureModelLoadManager
import versa.recognize.build.engine.aiselect.VersaAiSelectEngine

/**
 * Core and max sizes are equal and the queue is unbounded, so the pool never grows and extra
 * requests wait in the queue.
 */
class VersaAiSelectSegExecutor(executorCount: Int) : ThreadPoolExecutor(
    executorCount,
    executorCount,
    0L,
    TimeUnit.MILLISECONDS,
    LinkedBlockingQueue()
) {

    /**
     * ThreadLocal gives each worker thread its own bitmap in these caches.
     */
    val mModelSrcCache: ThreadLocal<Bitmap> = ThreadLocal()
    val mModelInputMaskCache: ThreadLocal<Bitmap> = ThreadLocal()
    val mModelLastMaskCache: ThreadLocal<Bitmap> = ThreadLocal()
    /**
     * This is the same ThreadLocal as the factory's engineHolder, so get() on a worker returns
     * that worker's engine and null on any other thread. Reading it before startWorkers throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAiSelectApi: ThreadLocal<VersaAiSelectEngine>
    /**
     * scaleFactor and marginRatio are passed to getSafeRect to size the crop around the painted
     * area.
     */
    private val scaleFactor = 1.6f
    private val marginRatio = 0.35f

    fun startWorkers() {
        // A null future throws, but a failing get() is only printed, so workers still start.
        val keyPointFuture = ModelFileManager.getInstance().keyPointFuture
            ?: throw IllegalArgumentException("no init")
        try {
            keyPointFuture.get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The factory must be set before prestarting, so that every core thread loads an engine.
        threadFactory = AiSelectThreadFactory("ai")
        mAiSelectApi = (threadFactory as AiSelectThreadFactory).engineHolder
        prestartAllCoreThreads()
    }

    fun selectMask(srcBitmap: Bitmap, lastMaskBitmap: Bitmap, positiveBitmap: Bitmap?, negativeBitmap: Bitmap?, paintRectF: RectF, visibleRectF: RectF): Bitmap {
        val selectSegTask = AiSelectSegTask(this, paintRectF, visibleRectF, srcBitmap, positiveBitmap, lastMaskBitmap, negativeBitmap)
        // Blocks the caller until a worker finishes, and task failures surface as
        // ExecutionException from get().
        return submit(selectSegTask).get() as Bitmap
    }

    /**
     * Only validates: each failed require throws IllegalArgumentException, and rect is left
     * unchanged.
     */
    fun makeRectFLegal(rect: RectF, w: Int, h: Int) {
        require(w > 0)
        require(h > 0)
        require(rect.left >= 0)
        require(rect.right >= 0)
        require(rect.width() <= w && rect.width() > 0f)
        require(rect.height() <= h && rect.height() > 0f)
    }

    fun clipBmp(
        srcBitmap: Bitmap,
        lastMaskBitmap: Bitmap,
        maskBitmap: Bitmap,
        paintRectF: RectF,
        visibleRectF: RectF,
        srcClip: Bitmap,
        inputMaskClip: Bitmap,
        lastMaskClip: Bitmap
    ): Rect {
        val maskBitmapWidth = maskBitmap.width
        val maskBitmapHeight = maskBitmap.height

        // 宽高fit
        val srcBitmapWidth = srcBitmap.width
        val srcBitmapHeight = srcBitmap.height
        val clip: Rect
        var alignedMask = maskBitmap
        if (srcBitmapWidth != maskBitmapWidth || srcBitmapHeight != maskBitmapHeight) {
            // mask可能和src尺寸不同，先放到相同帧下
            alignedMask = Bitmap.createBitmap(srcBitmapWidth, srcBitmapHeight, Bitmap.Config.ARGB_8888)
            val inputMaskCanvas = createCanvas(alignedMask)
            // gain x,y,width andHeight
            val srcRatio = srcBitmapWidth.toFloat() / srcBitmapHeight
            val left: Float
            val clipTop: Float
            val w: Float
            val h: Float
            // Centre-crops the mask to the source aspect ratio. With a 200x100 mask and 100x100
            // source, 2 > 1 gives h=100, w=100, left=50, top=0, and that central square is
            // stretched over the source size.
            if ((1f * maskBitmapWidth) / maskBitmapHeight > srcRatio) {
                h = maskBitmapHeight.toFloat()
                w = h * srcRatio
                left = (maskBitmapWidth - w) / 2f
                clipTop = 0f
            } else {
                w = maskBitmapWidth.toFloat()
                h = w / srcRatio
                clipTop = (maskBitmapHeight - h) / 2f
                left = 0f
            }
            inputMaskCanvas.drawBitmap(
                maskBitmap,
                Rect(left.toInt(), clipTop.toInt(), (left + w).toInt(), (clipTop + h).toInt()),
                RectF(0f, 0f, srcBitmapWidth.toFloat(), srcBitmapHeight.toFloat()),
                null
            )

            // The aligned mask now matches the source, so the crop is computed against source
            // bounds, the same as the mask bounds in the else branch.
            clip = VideoUtils.getSafeRect(
                scaleFactor, marginRatio,
                paintRectF,
                visibleRectF,
                RectF(0f, 0f, srcBitmapWidth.toFloat(), srcBitmapHeight.toFloat())
            )
        } else {
            clip = VideoUtils.getSafeRect(
                scaleFactor, marginRatio,
                paintRectF,
                visibleRectF,
                RectF(0f, 0f, maskBitmapWidth.toFloat(), maskBitmapHeight.toFloat())
            )
        }

        // 点击部位放到相同帧下
        val canvasSrcBitmap = createCanvas(srcClip)
        // On an empty clip, drawing is skipped and the target stays cleared to transparent.
        if (clip.width() != 0 && clip.height() != 0) {
            canvasSrcBitmap.drawBitmap(srcBitmap, clip, RectF(0f, 0f, srcClip.width.toFloat(), srcClip.height.toFloat()), null)
        }
        val inputMaskCanvas = createCanvas(inputMaskClip)
        if (clip.width() != 0 && clip.height() != 0) {
            inputMaskCanvas.drawBitmap(alignedMask, clip, RectF(0f, 0f, inputMaskClip.width.toFloat(), inputMaskClip.height.toFloat()), null)
        }
        val lastMaskCanvas = createCanvas(lastMaskClip)
        if (clip.width() != 0 && clip.height() != 0) {
            lastMaskCanvas.drawBitmap(lastMaskBitmap, clip, RectF(0f, 0f, lastMaskClip.width.toFloat(), lastMaskClip.height.toFloat()), null)
        }
        // Only the temporary aligned copy is recycled, never the caller's mask.
        if (alignedMask !== maskBitmap) {
            alignedMask.recycle()
        }
        return clip
    }

    fun createCanvas(bitmap: Bitmap): Canvas {
        val canvas = Canvas(bitmap)
        // Bitmap filtering and anti-aliasing smooth the scaled draws into the clip bitmaps.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        // 需要清除之前的内容
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        return canvas
    }

    /**
     * Each thread it makes loads its own engine, stores it in engineHolder, runs the pool's worker
     * loop, and then removes and releases that engine.
     */
    class AiSelectThreadFactory(
        private val name: String,
        private val exceptionHandler: Thread.UncaughtExceptionHandler? = null
    ) : ThreadFactory {
        val engineHolder = ThreadLocal<VersaAiSelectEngine>()
        /**
         * Written by recordThreadDirs right before engine.reboot reads them, from the current
         * thread's name and a fixed value.
         */
        private lateinit var FIRST_DIR: String
        private lateinit var SECOND_DIR: String
        private var threadCount = 0
        private val tag = "选区"

        private fun recordThreadDirs() {
            FIRST_DIR = Thread.currentThread().name
            SECOND_DIR = "ai_select_1"
        }

        /**
         * Synchronized on the factory, so threadCount increments do not interleave.
         */
        @Synchronized
        override fun newThread(runnable: Runnable): Thread {
            val engineThreadName = "object-engine-$name"
            val thread: Thread = object : Thread(runnable, engineThreadName) {
                override fun run() {
                    // On Android a larger value means lower priority, so workers run below default
                    // priority.
                    Process.setThreadPriority(9)
                    CollectorRegistry.register(tag, BeautyMenuLayer())
                    // The safe cast leaves the listener null when it has another type, and all
                    // load callbacks are then skipped.
                    val loadListener = FeatureModelLoadManager.getInstance().loadDetailsListener as? FeatureModelLoadManager.LoadDetailsListener
                    try {
                        val feature = FeatureModelEnum.AI_SELECT
                        val threadName = Thread.currentThread().name
                        loadListener?.loadModelStart(feature, threadName)
                        val engine = VersaAiSelectEngine()
                        val modelDir = ModelFileManager.getModelDir().absolutePath + ModelFileManager.aiSelectModelDir
                        try {
                            recordThreadDirs()
                            engine.reboot(VideoUtils.getAppContext(), File(modelDir), FIRST_DIR, SECOND_DIR)
                            loadListener?.loadModelSucceed(feature, Thread.currentThread().name)
                        } catch (e: Exception) {
                            loadListener?.loadModelError(feature, Thread.currentThread().name, Throwable(e))
                            TrackerHub.trackError(e)
                            // On load failure the worker loop still runs, with no engine set, so
                            // each task fails at once, and onLoadFinished is not reported.
                            super.run()
                            return
                        }
                        // The engine is set before the worker loop, so every task on this thread
                        // can read it. It is cleared and released only after the loop exits.
                        engineHolder.set(engine)
                        super.run()
                        engineHolder.remove()
                        engine.release(false)
                        loadListener?.release(feature, Thread.currentThread().name)
                    } catch (t: Throwable) {
                        if (exceptionHandler != null) {
                            exceptionHandler.uncaughtException(this, t)
                        } else {
                            throw t
                        }
                    } finally {
                        CollectorRegistry.unregister(tag)
                    }
                }
            }
            threadCount += 1
            return thread
        }
    }

}
