/*
 * Turns queued thumbnail tasks into square, opaque timeline thumbnails on a background looper
 * thread. A task message (code 1) is processed only while the task is still in taskQueue. The
 * frame comes from the video or image extractor, or from a mask blend. It is center-cropped to the
 * aligned size, optionally chroma-keyed by blocking on effectThread, then flattened over a mosaic
 * background. The result goes through a shared Ref to a ThumbnailPoster on the app handler. With
 * quitWhenIdle set, emptying the queue posts release.
 */
package app.thumbnail.loader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import app.log.AppLog
import app.thumbnail.task.ThumbnailFrameListener
import app.thumbnail.task.model.ThumbnailTask
import app.util.store.AppContext
import app.video.bridge.ImageOps
import app.video.bridge.PlayerProvider
import app.video.util.VideoUtils
import editor.timeline.clip.layout.TimelineDimens
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref

class ThumbnailLoader(private val quitWhenIdle: Boolean) : HandlerThread("ThumbnailLoader"),
    ThumbnailTaskListener<ThumbnailTask>, Handler.Callback {

    @JvmField
    val taskQueue = ConcurrentLinkedQueue<ThumbnailTask>()
    @JvmField
    val imageExtractor = PlayerProvider.instance.get().secondary
    @JvmField
    val videoExtractor = PlayerProvider.instance.get().primary
    @JvmField
    val effectThread = EffectThread()
    @JvmField
    var handler: Handler
    var callback: ThumbnailFrameListener? = null

    /**
     * start() must come first: looper waits for the started thread to prepare its looper, so the
     * handler binds to this thread.
     */
    init {
        start()
        handler = Handler(looper, this)
        effectThread.start()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                val task = msg.obj as ThumbnailTask
                try {
                    // A task no longer in the queue when its message runs is skipped without any
                    // work.
                    if (!taskQueue.contains(task)) return true
                    val extractor = if (task.thumbnail.isVideo()) videoExtractor else imageExtractor
                    val attachItem = task.thumbnail.attachItem
                    val frame = when {
                        // Mask materials use the blended result when the mask file exists;
                        // otherwise the extracted frame is copied through ImageOps.
                        attachItem != null && attachItem.isMaskMaterial -> {
                            val maskPath = attachItem.getMaskMaterialPath()
                            val maskFile =
                                if (TextUtils.isEmpty(maskPath)) null else File(maskPath)
                            if (maskFile != null && maskFile.exists())
                                ImageOps.instance.proxy.value!!.blend(task.thumbnail.path, maskFile.path, task.timestamp)
                            else {
                                val temp = extractor.extractFrame(task.thumbnail.path, task.timestamp)
                                temp?.let { ImageOps.instance.proxy.value!!.copy(it) }
                            }
                        }
                        else -> extractor.extractFrame(task.thumbnail.path, task.timestamp)
                    } ?: run {
                        taskQueue.remove(task)
                        return true
                    }
                    val thumbRef = Ref.ObjectRef<Bitmap>()
                    thumbRef.element = frame
                    val align = TimelineDimens.alignedThumbSize()
                    val out = scaleToSquare(frame, align)
                    thumbRef.element = out
                    // Synchronous: this thread waits until the effect thread releases the latch.
                    task.chroma?.let { effectThread.applyEffect(thumbRef.element, it) }

                    // Flatten the square frame onto an opaque RGB_565 thumbnail
                    val scaled = thumbRef.element
                    val thumbSize = TimelineDimens.alignedThumbSize()
                    val thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565)
                    val canvas = Canvas(thumbnail)
                    VideoUtils.drawMosaicBackground(this, canvas, thumbSize.toFloat())
                    canvas.drawBitmap(scaled, 0f, 0f, null)
                    // scaleToSquare has already recycled the original frame, and this square ARGB
                    // copy is no longer needed once drawn.
                    scaled.recycle()
                    thumbRef.element = thumbnail
                    taskQueue.remove(task)
                    // thumbRef now holds the final RGB_565 bitmap, which the poster reads when it
                    // runs.
                    AppContext.Holder.instance.handler.post(ThumbnailPoster(task, thumbRef, this))

                    AppLog.debug(
                        "ThumbnailHandlerThread",
                        "读取" + task.timestamp / 33333L + "帧"
                    )
                    AppLog.debug("ThumbnailHandlerThread", "剩余" + taskQueue.size)
                } finally {
                    // Reached on every path, including early returns, so a last task that yields
                    // no frame still triggers release.
                    if (taskQueue.isEmpty() && quitWhenIdle) release()
                }
            }
        }
        return true
    }

    override fun submitTasks(tasks: List<ThumbnailTask>) {
        handler.post(TaskQueueUpdateTask(this, tasks))
    }

    override fun onTaskResult(callback: ThumbnailFrameListener?) {
        this.callback = callback
    }

    /**
     * Center-crops the bitmap to a square and scales it to size. The size square is fit inside the
     * bitmap's bounds and centered; for example, a 200x100 bitmap with size 100 gives the source
     * rect (50,0,150,100). The input bitmap is recycled, so callers may use only the returned one.
     */
    fun scaleToSquare(bitmap: Bitmap, size: Int): Bitmap {
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val dst = RectF(0f, 0f, size.toFloat(), size.toFloat())
        val matrix = Matrix()
        matrix.setRectToRect(
            dst,
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        matrix.mapRect(dst)

        val dstRect = Rect()
        // roundOut widens fractional edges outward, so a partial pixel at the crop border is kept.
        dst.roundOut(dstRect)
        canvas.drawBitmap(bitmap, dstRect, Rect(0, 0, size, size), null)
        bitmap.recycle()
        return output
    }

    override fun release() {
        // Posted rather than run directly, so messages already waiting on this looper run first.
        handler.post(QueueReleaseTask(this))
    }

}
