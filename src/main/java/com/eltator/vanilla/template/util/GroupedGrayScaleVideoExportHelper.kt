/*
 * Exports grayscale mask videos with one output file per group of tracks, where a group is the
 * tracks sharing a recognize path and selected feature. export groups the tracks and fills in
 * missing recognition maps on a background dispatcher. Only when every track reports recognition
 * finished does it seed per-group progress and start exportTasks. exportTasks compiles the head
 * group, and its finish callback removes that group and calls exportTasks again, so groups compile
 * one at a time in first-seen order. The shared taskProgress map turns each group's progress into
 * one averaged value for the listener.
 */
package com.eltator.vanilla.template.util

import android.media.MediaScannerConnection

import androidx.lifecycle.LifecycleOwner

import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.core.op.utils.FxManager
import com.eltator.vanilla.template.business.model.GrayScaleVideoExportResult

import app.video.util.VideoUtils
import app.log.AppLog
import recognize.mask.RecognizeTrack
import app.video.timeline.build.TimelineBuilder
import app.mask.render.GrayscaleMaskRender
import app.template.mkn.VideoExporter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class GroupedGrayScaleVideoExportHelper(lifecycleOwner: LifecycleOwner?) :
    GrayScaleVideoExportHelper(lifecycleOwner) {

    /**
     * Holds the latest compile progress for each group key; every key starts at 0, so groups not
     * yet compiled pull the average down.
     */
    private val taskProgress = mutableMapOf<String, Int>()

    override fun export(
        streamingContext: NvsStreamingContext?,
        tracks: List<RecognizeTrack>?,
        timelineDuration: Long,
        listener: VideoExporter.ExportCallback?,
    ) {

        // After the inherited check, the two null checks below let the coroutine use tracks and
        // streamingContext as non-null.
        if (!checkExportParams (streamingContext, listener, tracks)) {
            return
        }

        if(tracks == null){
            return
        }

        if(streamingContext == null){
            return
        }

        // Tracks from path a with features 1, 1 and 2 give two groups, a_1 with two tracks and a_2
        // with one; mutableMapOf keeps first-insertion order.
        val task = mutableMapOf<String, MutableList<RecognizeTrack>>()

        launch {
            val all = withContext(Dispatchers.Default) {
                tracks.forEach {
                    val uuid = it.recognizePath + "_" + it.selectFeature
                    task.getOrPut(uuid) {
                        mutableListOf()
                    }.add(it)
                }

                tracks.forEach {

                    // An existing map is reused; otherwise segManager prepares one, and if
                    // segManager is null the map stays null.
                    val maps =
                        it.recognizedMap ?: segManager?.prepare(it, false)

                    it.recognizedMap = maps
                }
                return@withContext tracks.all {
                    it.isRecognizeFinished
                }
            }

            if (all) {
                taskProgress.clear()
                task.keys.forEach {
                    taskProgress[it] = 0
                }
                exportTasks(
                    task.toList().toMutableList(),
                    streamingContext,
                    listener,
                    timelineDuration
                )
            } else {
                // If any track is unfinished, nothing is exported and the listener receives no
                // call.
                return@launch
            }

        }
    }

    /**
     * The list must be mutable because the finish callback removes the compiled head before
     * recursing.
     */
    fun exportTasks(
        task: MutableList<Pair<String, List<RecognizeTrack>>>,
        streamingContext: NvsStreamingContext,
        listener: VideoExporter.ExportCallback?,
        timelineDuration: Long
    ) {
        val data = task.firstOrNull() ?: return
        // An empty list or empty group ends the chain without notifying the listener.
        val mainTrack = data.second.firstOrNull() ?: return
        // Output size comes from the group's first track only.
        val size = TimelineBuilder.computeSize(
            mainTrack.width.toInt(),
            mainTrack.height.toInt(),
            false
        )
        val videoWidth = size[0]
        val videoHeight = size[1]
        val timeline = TimelineBuilder.createTimeline(
            "GRAY_SCALE_VIDEO",
            streamingContext,
            videoWidth,
            videoHeight
        )


        // Each group member gets its own video track with its own mask renderer, but every clip
        // loads mainTrack's recognize path.
        data.second.forEach {
            val videoTrack = timeline.appendVideoTrack()
            val clip = videoTrack.appendClip(
                mainTrack.recognizePath, 0,
                if (it.isVideo) {
                    it.duration
                } else {
                    (it as Clip).playDuration
                }
            )

            VideoUtils.addRendererFx(
                clip,
                FxManager.FX_TYPE.MASK,
                GrayscaleMaskRender(it)
            )
        }
        val file = createOutputFile(streamingContext, videoWidth, videoHeight)

        // The callback is set on the shared streaming context for each group, so it replaces the
        // previous group's callback.
        streamingContext.setCompileCallback(object : NvsStreamingContext.CompileCallback {
            override fun onCompileProgress(context: NvsTimeline?, progress: Int) {
                taskProgress[data.first] = progress
                // Example: with three groups at 100, 40 and 0, the listener gets 140 / 3 ≈ 46.7.
                listener?.onProgress(taskProgress.values.reduce { acc, i ->
                    return@reduce acc + i
                }.toFloat() / taskProgress.values.size)
            }

            override fun onCompileFinished(context: NvsTimeline?) {

                streamingContext.removeTimeline(context)

                // Removing the group before the recursive call is what moves the chain on to the
                // next group.
                task.remove(data)
                MediaScannerConnection.scanFile(
                    VideoUtils.appContext,
                    arrayOf(file.absolutePath),
                    null,
                    null
                )

                // This is read before recursing, so it reflects only this group's removal.
                val allFinished = task.isEmpty()

                listener?.onSuccess(
                    GrayScaleVideoExportResult(
                        file.absolutePath,
                        data.second.map { it.id })
                )

                if (allFinished) {
                    listener?.onAllFinished()
                    streamingContext.removeTimeline(timeline)
                }

                // When the list is empty, this call returns at the firstOrNull check.
                exportTasks(task, streamingContext, listener, timelineDuration)

                AppLog.infoAll(
                    logTag,
                    "compileFinished ==== remaining-total: ${task.size}  all-finished:${allFinished}"
                )
            }

            // Failure does not recurse, so any remaining groups are not compiled.
            override fun onCompileFailed(context: NvsTimeline?) {
                streamingContext.removeTimeline(context)
                listener?.onFailure(
                    GrayScaleVideoExportResult(
                        file.absolutePath,
                        data.second.map { it.id })
                )
                AppLog.infoAll(logTag, "onCompileFailed")
            }
        })

        // 执行转码
        streamingContext.compileTimeline(
            timeline,
            0,
            timeline.duration,
            file.absolutePath,
            256,
            2,
            0,
        )
    }
}
