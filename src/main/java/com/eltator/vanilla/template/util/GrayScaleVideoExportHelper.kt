/*
 * Exports grayscale-mask videos for recognize tracks through an NvsStreamingContext. export
 * validates its inputs and fills any missing recognizedMap through SegManager on a background
 * dispatcher. It stops if any track is unfinished, otherwise seeds progressMap with zeros and
 * calls exportTimeline on the main scope. exportTimeline builds a timeline for the first track
 * only, adds GrayscaleMaskRender as a mask fx, configures the output through createOutputFile, and
 * starts compilation with an ExportCompileCallback that receives the whole track list and errMap.
 * Registered as a lifecycle observer, the helper cancels its scope and releases SegManager on
 * ON_DESTROY.
 */
package com.eltator.vanilla.template.util

import android.graphics.Point
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.recognize.seg.SegManager
import com.eltator.library.video.bean.attachitem.VideoAttachItem
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.export.ExportSetting
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE
import app.mask.render.GrayscaleMaskRender
import app.template.mkn.ExportCompileCallback
import app.template.mkn.VideoExporter
import app.video.timeline.build.TimelineBuilder
import app.video.util.VideoUtils
import app.log.AppLog
import recognize.mask.RecognizeTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Hashtable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

open class GrayScaleVideoExportHelper(lifecycleOwner: LifecycleOwner?) : VideoExporter,
    LifecycleObserver, CoroutineScope {

    /**
     * The constructor registers this helper as an observer of this owner, so onDestroyed runs on
     * ON_DESTROY.
     */
    private val lifecycleOwner: LifecycleOwner?
    private val scope = MainScope()
    /**
     * Delegates to MainScope, so launch in export runs on the main dispatcher and stops when
     * onDestroyed cancels the scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Per-track progress, set to 0 for every task before compiling starts and cleared on destroy.
     */
    @JvmField val progressMap = ConcurrentHashMap<RecognizeTrack?, Int>()
    /**
     * Nullable because onDestroyed clears it; after that, prepare is skipped through ?. and a null
     * recognizedMap stays null.
     */
    protected var segManager: SegManager? = SegManager.getInstance()

    @JvmField val logTag = "exportGrayScaleVideo"

    init {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * 导出视频
     * @param streamingContext NvsStreamingContext?
     * @param iRecognizeItems List<RecognizeTrack>?
     * @param duration Long 时长
     * @param iGrayScaleVideoExportListener ExportCallback?
     */
    override fun export(
        streamingContext: NvsStreamingContext?,
        iRecognizeItems: List<RecognizeTrack>?,
        duration: Long,
        iGrayScaleVideoExportListener: VideoExporter.ExportCallback?
    ) {
        // When the check fails it has already reported 100 progress and onAllFinished to the
        // callback.
        if (!checkExportParams(streamingContext, iGrayScaleVideoExportListener, iRecognizeItems)) {
            return
        }
        // Both guards only smart-cast here, because checkExportParams has already rejected null
        // values.
        iRecognizeItems ?: return
        streamingContext ?: return
        launch {
            // Preparation runs off the main thread, and the block's result is whether every track
            // has finished recognizing.
            val allRecognizeFinish = withContext(Dispatchers.Default) {
                iRecognizeItems.forEach { recognizeTrack ->
                    recognizeTrack.recognizedMap =
                        recognizeTrack.recognizedMap ?: segManager?.prepare(recognizeTrack, false)
                }
                // If any track is unfinished, export returns without invoking the callback.
                iRecognizeItems.all { it.isRecognizeFinished }
            }
            if (!allRecognizeFinish) {
                return@launch
            }
            // taskList is a separate copy of the input, and this copy is what exportTimeline and
            // the compile callback receive.
            val taskList = ArrayList<RecognizeTrack>()
            taskList.addAll(iRecognizeItems)

            val errMap = HashMap<RecognizeTrack, Int>()
            AppLog.debug(logTag, "task-total ${taskList.size} ")
            for (trackItem in taskList) {
                progressMap[trackItem] = 0
            }

            exportTimeline(streamingContext, iGrayScaleVideoExportListener, taskList, errMap)
        }
    }

    //导出前参数check
    protected fun checkExportParams(
        nvs: NvsStreamingContext?,
        exportCallback: VideoExporter.ExportCallback?,
        trackList: List<RecognizeTrack>?
    ): Boolean {
        // Each failing case reports 100 progress and onAllFinished, then returns false so the
        // caller stops.
        if (nvs == null) {
            exportCallback?.onProgress(100f)
            exportCallback?.onAllFinished()
            return false
        } else if (trackList == null) {
            exportCallback?.onProgress(100f)
            exportCallback?.onAllFinished()
            return false
        } else if (trackList.isEmpty()) {
            exportCallback?.onProgress(100f)
            exportCallback?.onAllFinished()
            return false
        }
        return true
    }

    protected fun createOutputFile(nvs: NvsStreamingContext, width: Int, height: Int): File {
        val exportSetting = ExportSetting(2, 2, 2, false, null)

        //宽高比>=1时按导出尺寸定高，否则按导出尺寸定宽
        val exportHeight = exportSetting.height
        val videoWidth = width * 1.0f
        val videoHeight = height.toFloat()
        val outputSize = Point()
        // Landscape keeps the export height and scales the width. For example, if exportHeight
        // were 720, 1920x1080 gives width 1920*720/1080 = 1280. Portrait 1080x1920 gives height
        // 1920/(1080/720) = 1280.
        if (videoWidth / videoHeight >= 1.0f) {
            // Here the width is truncated, while the portrait branch rounds the height.
            val w = (videoWidth * exportHeight / videoHeight).toInt()
            outputSize[w] = exportHeight
        } else {
            val h = (videoHeight * 1.0f / (videoWidth / exportHeight)).roundToInt()
            outputSize[exportHeight] = h
        }

        // Existing configurations are cleared before the custom height is set, and the fps table
        // is applied afterwards.
        nvs.setCompileConfigurations(null)
        nvs.customCompileVideoHeight = outputSize.y
        // 设置导出帧率
        val videoCompileSettings = Hashtable<String, Any>()
        val fps = exportSetting.fps
        videoCompileSettings["fps"] = NvsRational(fps, 1)

        val uuid = UUID.randomUUID().toString()
        // A timestamp plus a random UUID keeps each file name distinct within the GRAY directory.
        val output = File(
            FileUtils.getFilesDir(FileUtils.FILE.GRAY),
            "${System.currentTimeMillis()}_${uuid}.mp4"
        )

        val mbpsScalar = exportSetting.mbpsScale
        nvs.setCompileConfigurations(videoCompileSettings)
        nvs.setCompileVideoBitrateMultiplier(mbpsScalar)
        return output
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyed() {
        // Cancelling the scope stops any export coroutine that has not reached compilation yet.
        scope.cancel()
        progressMap.clear()
        SegManager.release2()
        segManager = null
    }

    fun exportTimeline(
        nvs: NvsStreamingContext,
        exportCallback: VideoExporter.ExportCallback?,
        trackList: List<RecognizeTrack>,
        errMap: HashMap<RecognizeTrack, Int>
    ) {
        // Only the first track is compiled per call. An empty list returns without any callback.
        val iRecognizeItem = trackList.firstOrNull() ?: return
        val st = iRecognizeItem.start
        val et = iRecognizeItem.end
        val targetPath = iRecognizeItem.id
        val width = iRecognizeItem.width.roundToInt()
        val height = iRecognizeItem.height.roundToInt()
        // computeSize yields [width, height], and both the timeline and the output file use that
        // pair.
        val widthAndHeight = TimelineBuilder.computeSize(width, height, false)
        val timeline = TimelineBuilder.createTimeline(
            "GRAY_SCALE_VIDEO",
            nvs,
            widthAndHeight[0],
            widthAndHeight[1]
        )
        val videoTrack = timeline.appendVideoTrack()
        AppLog.debug(
            logTag,
            " start:${VideoUtils.toSecondFormat(st)}  end:${VideoUtils.toSecondFormat(et)} "
        )
        // Each track must also be a Video, and the cast throws otherwise.
        val video = iRecognizeItem as Video
        val videoAttach: VideoAttachItem = video.attachItem
        // The whole attached source is added from 0 to its duration, and st and et are only
        // logged.
        val clip1 = videoTrack.appendClip(videoAttach.path, 0, videoAttach.duration)
        VideoUtils.addRendererFx(
            clip1,
            FX_TYPE.MASK,
            GrayscaleMaskRender(iRecognizeItem)
        )
        val output = createOutputFile(nvs, widthAndHeight[0], widthAndHeight[1])
        // Completion handling lives in ExportCompileCallback, which gets the track, the list,
        // errMap, the output file and the track id as targetPath.
        nvs.setCompileCallback(
            ExportCompileCallback(this, iRecognizeItem, exportCallback, nvs, trackList, output, targetPath, errMap)
        )
        // The whole timeline, from 0 to its duration, is compiled into the new output file.
        nvs.compileTimeline(
            timeline,
            0,
            timeline.duration,
            output.absolutePath,
            256,
            2,
            0
        )
    }
}
