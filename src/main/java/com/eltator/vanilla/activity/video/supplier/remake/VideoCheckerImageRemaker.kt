/*
 * Turns the image at a compress task's path into a PNG at its output path. It first applies the
 * EXIF rotation and then scales to the requested size. start runs this work in an IO coroutine and
 * reports success on the main dispatcher. A failure is posted to the main-thread handler unless
 * finished is already set. Every launched job is kept, so that release can cancel any that are
 * still active.
 */
package com.eltator.vanilla.activity.video.supplier.remake

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import app.log.AppLog
import app.core.common.util.thread.MainThread
import app.track.impl.TrackerHub
import app.videocheck.CompressTask
import app.videocheck.TaskRunner
import app.video.remake.task.VideoConvertor
import com.eltator.vanilla.ex.VideoCheckerImageMissException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * 对接taskRunner
 */

class VideoCheckerImageRemaker: VideoConvertor {

    fun rotateAndScaleTo(task: CompressTask, newWidth: Int, newHeight: Int) {
        var bitmap = BitmapFactory.decodeFile(task.path)
        // A failed decode is only reported, with the path and whether the file exists.
        if (bitmap == null) {
            TrackerHub.instance.trackError(VideoCheckerImageMissException(task.path + ";" + File(task.path).exists()))
        }

        //获取旋转角度（可能是ExifInterface.ORIENTATION_UNDEFINED 未定义）
        val exif = ExifInterface(task.path)
        // A missing tag counts as ORIENTATION_NORMAL, and every orientation other than the three
        // rotations is left unrotated.
        val orientation: Int = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        val matrix = Matrix()
        var sourceChange = false
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
                sourceChange = true
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
                sourceChange = true
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
                sourceChange = true
            }
        }
        // Rotating by 90 or 270 swaps the sides, so 4000x3000 becomes 3000x4000 before scaling.
        if (sourceChange) {
            bitmap = Bitmap.createBitmap(
                bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true
            )
        }
        // Scales to exactly newWidth by newHeight, so the aspect ratio changes unless the caller
        // passes matching values.
        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)

        // Creates missing parent folders before opening the stream.
        var file = File(task.outputPath)
        var parent = file.parentFile
        if (!parent.exists()) {
            parent.mkdirs()
        }
        // PNG is lossless, so the quality of 100 has no effect, and use closes the stream even if
        // compress throws.
        FileOutputStream(task.outputPath).use {output ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
        }
    }

    /**
     * Set only after a successful callback, and shared by every task started on this instance, so
     * one success silences failure reports for later tasks.
     */
    private var finished = false
    private val jobs = mutableListOf<Job>()

    override fun start(
        task: CompressTask,
        toWidth: Int,
        toHeight: Int,
        isMain: Boolean,
        listener: TaskRunner.TaskListener
    ) {
        // Each call launches in a new scope, so its job can only be cancelled through the jobs
        // list.
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                rotateAndScaleTo(task, toWidth, toHeight)
                withContext(Dispatchers.Main) {
                    listener.onTaskSucceeded(task)
                    finished = true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                AppLog.error("VideoCheckerImageRemaker", "failed because: ${e.message}")
                //主线程回调
                MainThread.Holder.instance.handler.post {
                    if (!finished) {
                        listener.onTaskFailed(task)
                    }
                }
            }
        }
        jobs.add(job)
    }

    /**
     * rotateAndScaleTo does not suspend, so a cancellation only takes effect when the job reaches
     * withContext; the jobs list is never cleared.
     */
    override fun release() {
        AppLog.error(javaClass.simpleName, "jobCancel")
        jobs.forEach { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
    }



}
