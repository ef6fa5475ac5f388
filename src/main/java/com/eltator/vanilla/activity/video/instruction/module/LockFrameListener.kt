/*
 * Turns grabbed frames into lock-frame PNG files on a background executor and reports back through
 * the main handler. In onResult, recognize tracks go through mask blending into
 * saveLockFrameBitmap, and other videos go to a LockFrameTask. saveLockFrameBitmap then posts
 * either a LockFrameSaveTask or a FrameFinishTask. Each new mask or frame job cancels the previous
 * one. onCancel cancels both jobs and sets the cancelled flag shared with this listener's creator.
 */
package com.eltator.vanilla.activity.video.instruction.module

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import app.common.ext.io.isFileExist
import app.video.timeline.build.TimelineBuilder
import recognize.mask.RecognizeTrack
import app.log.AppLog
import app.util.store.MainHandlerHolder
import app.tordevia.MosaicBitmapHelper
import app.video.edit.action.VideoEditPresenter
import app.video.edit.clip.task.FrameFinishTask
import app.video.edit.clip.task.LockFrameSaveTask
import app.video.edit.clip.task.LockFrameTask
import app.video.mask.blend.FrameGrabPop
import app.video.mask.blend.MaskBlendRunnable
import app.video.mask.blend.MaskRecognizeHolder
import com.meicam.sdk.NvsStreamingContext
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.lockframe.BeautyMaskCallback
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Future

class LockFrameListener(
    @JvmField val host: VideoEditPresenter,
    @JvmField val cancelled: Ref.BooleanRef
) : FrameGrabPop.ResultListener {
    /**
     * These hold the latest submitted jobs so that a newer result or onCancel can interrupt them
     * with cancel(true).
     */
    private var maskFuture: Future<*>? = null
    private var frameFuture: Future<*>? = null

    fun saveLockFrameBitmap(
        streamingContext: NvsStreamingContext,
        video: Video,
        bitmap: Bitmap,
        timeStamp: Long,
        timeStampInVideo: Long,
        listener: FrameGrabPop.ResultExtra
    ) {
        val outFile = File(FileUtils.getFilesDir(FileUtils.FILE.LOCKFRAME), "${UUID.randomUUID()}.png")
        val attachItem = video.attachItem
        // For mask material whose mask file exists, the frame is rebuilt from the source video and
        // the mask video. Otherwise the grabbed bitmap is saved as it is.
        val lockFrameBmp = if (attachItem.isMaskMaterial &&
            File(attachItem.maskMaterialPath).exists()
        ) {
            val vdPath = attachItem.path!!
            val maskVdPath = attachItem.maskMaterialPath!!
            // If either video file is missing, the result is null, and the compress step below
            // turns that into a failure.
            if (vdPath.isFileExist() && maskVdPath.isFileExist()) {

                // Index 0 is the width and index 1 the height; if the size lookup returns null, a
                // 1920x1080 canvas is used.
                val vdWidth = TimelineBuilder.getVideoSizeOnMain(vdPath) ?: intArrayOf(1920, 1080)
                val maskVdSize = TimelineBuilder.getVideoSizeOnMain(maskVdPath)

                val vdRetriever = MosaicBitmapHelper.INSTANCE.getCachedRetriever(streamingContext, vdPath)
                val maskVdRetriever =
                    MosaicBitmapHelper.INSTANCE.getCachedRetriever(streamingContext, maskVdPath)
                val vdFrame = vdRetriever.getFrameAtTime(
                    timeStampInVideo,
                    2
                )

                val maskFrame = maskVdRetriever.getFrameAtTime(
                    timeStampInVideo,
                    2
                )
                // If either frame is missing, the save ends early with a FrameFinishTask and no
                // PNG is written.
                if (vdFrame == null || maskFrame == null) {
                    MainHandlerHolder.threads.mainHandler.post(FrameFinishTask(listener))
                    return
                }
                val bgBitmap = Bitmap.createBitmap(vdWidth[0], vdWidth[1], Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bgBitmap)
                run {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // The mask is drawn first, through the default color matrix, scaled to the
                    // canvas width. For example, a 1920-wide canvas and a 960-wide frame give a
                    // scale of 2.
                    paint.colorFilter = ColorMatrixColorFilter(MosaicBitmapHelper.defaultMatrix)
                    val matrix = Matrix()
                    val scale = vdWidth[0] / vdFrame.width.toFloat()
                    matrix.postScale(scale, scale)
                    // The matrix set here stays on the canvas, so the video frame drawn next uses
                    // the same scale.
                    canvas.setMatrix(matrix)
                    canvas.drawBitmap(maskFrame, 0f, 0f, paint)
                }
                run {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    // SRC_IN keeps video pixels only where the mask layer has alpha, which cuts
                    // the frame to the mask.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    canvas.drawBitmap(vdFrame, 0f, 0f, paint)
                }
                bgBitmap
            } else null
        } else {
            bitmap
        }

        try {
            outFile.outputStream().use { output ->
                lockFrameBmp?.compress(
                    Bitmap.CompressFormat.PNG, 100, output
                ) ?: throw NullPointerException("lockFrameBmp null !")
                MainHandlerHolder.threads.mainHandler.post(
                    LockFrameSaveTask(
                        listener, this, video, outFile, timeStamp, timeStampInVideo
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MainHandlerHolder.threads.mainHandler.post(
                FrameFinishTask(listener)
            )
        }
    }

    override fun onResult(
        video: Video,
        frameBmp: Bitmap,
        timeStamp: Long,
        timeStampInVideo: Long,
        frameTime: Long,
        frameFinishListener: FrameGrabPop.ResultExtra
    ) {
        (host.handle as app.video.keyframe.adjust.TimelineController).touchEnabled = true

        val streamingContext = NvsStreamingContext.getInstance()
        // Recognize tracks may need mask blending before saving; other videos go straight to a
        // LockFrameTask.
        if (video is RecognizeTrack) {
            val recognizeHolder = MaskRecognizeHolder()
            val usingFuture: (Future<*>) -> Unit = {
                maskFuture?.cancel(true)
                maskFuture = it
            }
            // Whatever bitmap BeautyMaskCallback hands to this lambda is saved with this grab's
            // timestamps and finish listener.
            val processor = BeautyMaskCallback(recognizeHolder, video, frameTime) {
                saveLockFrameBitmap(
                    streamingContext, video, it,
                    timeStamp, timeStampInVideo, frameFinishListener
                )
            }
            val recognizedMap = video.recognizedMap
            val recognizePathMap = HashMap<FeatureEnum, String>()
            // Collects the mask path at frameTime for each active feature and category. Missing
            // entries or paths are skipped, a later category overwrites an earlier one for the
            // same feature, and recognizedMap must be non-null whenever categories exist.
            video.getRecognizeCategoryRange(null)
                .getCategories(frameTime)?.forEach { (f, categoryEnum) ->
                    val recognizeEntry = recognizedMap!!.getEntry(f, categoryEnum) ?: return@forEach
                    val path = recognizeEntry.getPathAtPosition(frameTime) ?: return@forEach
                    recognizePathMap[f] = path
                }
            // If there are masks to blend, the work runs on the executor; if there are none, the
            // processor runs at once on this thread.
            if (recognizePathMap.isNotEmpty()) {
                val blendRunnable = MaskBlendRunnable(
                    recognizePathMap, video, recognizeHolder, frameBmp, processor
                )
                usingFuture(MainHandlerHolder.threads.executor.submit(blendRunnable))
            } else {
                processor.invoke(frameBmp)
            }
        } else {
            // A new frame for a non-recognize video cancels any pending LockFrameTask before
            // submitting its own.
            frameFuture?.cancel(true)
            frameFuture = MainHandlerHolder.threads.executor.submit(
                LockFrameTask(
                    this, streamingContext, video, frameBmp,
                    timeStamp, timeStampInVideo, frameFinishListener
                )
            )

        }
    }

    /**
     * Only unfinished jobs are cancelled, and only the frame job logs. The shared flag is set in
     * every case, so the holder of the ref sees the cancel.
     */
    override fun onCancel() {
        maskFuture?.let {
            if (!it.isDone) it.cancel(true)
        }
        frameFuture?.let {
            if (!it.isDone) {
                AppLog.error("InsLockFrame", "取消定格")
                it.cancel(true)
            }
        }
        cancelled.element = true
    }

}
