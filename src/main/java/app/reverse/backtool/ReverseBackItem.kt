/*
 * Reverses the current video clip when its menu entry is tapped, and shows a ReversePop that
 * tracks the progress of each file being reversed. It first collects source and
 * reversed-destination pairs, adding a second pair for mask materials. If the clip is already
 * reversed and its forward file is missing, that file is recompressed from the origin. Otherwise
 * existing reversed files are reported as finished, and each missing one gets a ReverseProcessor
 * that is registered in the pop. Layer touch is then disabled and the click is reported and
 * tracked.
 */
package app.reverse.backtool

import android.content.Context
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import app.video.util.VideoUtils
import app.util.fileExists
import app.video.edit.clip.task.ReverseTask
import app.video.util.reportFunctionSubClick
import app.video.timeline.build.TimelineBuilder
import app.videocheck.CompressRequest
import app.videocheck.ReCompressOperation
import g.p.k.i.c1.reverse.ReverseProcessor
import g.p.k.i.c1.reverse.ReverseProcessorListener
import g.p.k.i.c1.reverse.ProcessListener
import g.p.k.i.c1.reverse.ConvertorCallback
import app.stat.event.EventReports
import app.track.impl.TrackerHub
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.instruction.module.ReverseLifeObserver
import com.eltator.vanilla.activity.video.reverse.ReversePop
import com.eltator.vanilla.statistics.module.SubChannel
import java.io.File
import java.util.Hashtable
import tool.item.ToolEnvironment

class ReverseBackItem(context: Context, env: ToolEnvironment) : AnimatedMenuItem(context, env) {
    override fun getStartPointName(): String {
        return "Back"
    }

    override fun getName(): String {
        return context.resources.getString(2131821353)
    }

    override fun getIconResource(): Int {
        return 2131231287
    }

    /**
     * Expects the current clip to be a Video; the cast throws otherwise.
     */
    override fun onMenuClicked(clip: Clip) {
        val layerManager = layerManager
        editorContext.apply {
            val video = getCurrentClip() as Video
            EventReports.reverseStart = System.currentTimeMillis()
            //original reverse path
            val reversePath = video.prepareReverse()
            val maskMaterialReversePath = video.prepareMaskMaterialReverse()
            val attachItem = video.attachItem
            // Uses the origin by default. When a compress path is set, attachItem.path is used
            // only if that compressed file exists; otherwise the origin is used again.
            var path = attachItem.originPath
            if (attachItem.compressPath != null) {
                val compressPath = attachItem.compressPath
                val compressFile = File(compressPath)
                path = if (!compressFile.exists()) {
                    attachItem.originPath
                } else {
                    attachItem.path
                }
            }
            val size = TimelineBuilder.getVideoSizeOnMain(path)
            // The mask file is reversed too only when the item is a mask material and its mask
            // file is present.
            val isHandleBothReverse = attachItem.isMaskMaterial && attachItem.maskMaterialFileExist()
            val reverseTask = ReverseTask(
                activity,
                video,
                layerManager,
                presenterManager,
                playbackController,
                size,
                maskPresenter,
                opManager,
                syncController,
                this
            )
            val reversePop = ReversePop(activity, reverseTask)
            reversePop.show()
            // Each pair holds a source and its reversed destination; the pop keys its work by
            // source path.
            val paths = ArrayList<Pair<String, String>>()
            paths.add(Pair(path, reversePath))
            if (isHandleBothReverse) {
                paths.add(Pair(attachItem.originMaskMaterialPath, maskMaterialReversePath))
            }
            var uhdBackUpPath: String? = null
            var useClearVideo = false
            // An already-reversed, non-UHD clip needs its forward file. The reverse flag is
            // cleared only while path is read and then restored, so the item keeps its state.
            if (attachItem.reverse) {
                if (!attachItem.isUHDVideoSrc) {
                    attachItem.reverse = false
                    path = attachItem.path
                    attachItem.reverse = true
                    val sizeBack = TimelineBuilder.getVideoSizeOnMain(path)
                    if (sizeBack == null || !fileExists(path)) {
                        // The forward file is missing or unreadable, so it is rebuilt from the origin first
                        uhdBackUpPath = path
                        useClearVideo = true
                        // Recompresses from originPath into the missing forward path.
                        // useClearVideo then skips the whole conversion branch, so no
                        // ReverseProcessor or lifecycle observer is set up.
                        val compressRequest = CompressRequest(
                            attachItem.originPath,
                            uhdBackUpPath,
                            false,
                            attachItem.reversePath,
                            attachItem.isVideo,
                            false
                        )
                        val compressRequests = ArrayList<CompressRequest>()
                        compressRequests.add(compressRequest)
                        val opReCompress = ReCompressOperation()
                        val wait = opReCompress.startCompress(
                            compressRequests,
                            ReversePop.ReverseCallback(reversePop)
                        )
                        // The 0% label appears only when startCompress reports waiting and the
                        // popup is still visible.
                        if (wait && reversePop.popupWindow?.isShowing == true) {
                            reversePop.primaryText.text =
                                VideoUtils.appContext.getString(2131821565) + " " + 0 + "%"
                        }
                    }
                }
            }
            if (!useClearVideo) {
                // Reuse reversed files that already exist; convert the rest
                val missingPathes = ArrayList<Pair<String, String>>()
                for (pathPair in paths) {
                    val sourcePath = pathPair.first
                    val destPath = pathPair.second
                    val destFile = File(destPath)
                    // An existing destination counts as done and is reported through the pop's
                    // listener. When that listener is null, the pair is skipped and is not
                    // converted either.
                    if (destFile.exists()) {
                        val bridge = reversePop.listener ?: continue
                        bridge.onFinish(sourcePath, destPath)
                    } else {
                        missingPathes.add(pathPair)
                    }
                }
                // With nothing left to convert, onStart is called right away.
                if (missingPathes.isEmpty()) {
                    val bridge = reversePop.listener
                    bridge?.onStart(reversePop)
                } else {
                    for (pathPair in missingPathes) {
                        // Output is written to a temporary file, so a destination r.mp4 is written
                        // as r.mp4_temp. The listener gets both names and the source's duration.
                        val reverseProcessor = ReverseProcessor(pathPair.first, pathPair.second + "_temp")
                        val oldDuration = TimelineBuilder.getVideoDurationOnMain(pathPair.first)
                        @Suppress("UNCHECKED_CAST")
                        reverseProcessor.listener = ReverseProcessorListener(
                            reversePop,
                            pathPair.first,
                            oldDuration,
                            pathPair.second + "_temp",
                            pathPair.second
                        ) as ProcessListener<ReverseProcessor>
                        // The task and a zero progress are registered under the source path before
                        // conversion starts. A duplicate source path would overwrite the earlier
                        // entry.
                        reversePop.tasks.put(
                            pathPair.first,
                            ReversePop.ProcessTask(reverseProcessor, pathPair.first, pathPair.second, null, 8)
                        )
                        reversePop.progresses.put(pathPair.first, 0f)
                        var outSize = TimelineBuilder.getVideoSizeOnMain(reverseProcessor.srcPath)
                        // An unreadable source falls back to 0x0, which then feeds the bitrate
                        // calculation and the custom-video-height option.
                        if (outSize == null) outSize = intArrayOf(0, 0)
                        val bitrate = VideoUtils.calcBitrate(reverseProcessor.srcPath, outSize[0], outSize[1])
                        val duration = TimelineBuilder.getVideoDurationOnMain(reverseProcessor.srcPath)
                        val options = Hashtable<String, Any>()
                        options.put("convertor-reverse-audio", true)
                        // The bitrate option is set only when the calculated value is positive.
                        if (bitrate > 0) options.put("bitrate", bitrate)
                        options.put("custom-video-height", outSize[1])
                        // Converts the source from 0 to its full duration into the temp path, with
                        // audio reversed. The returned id is stored on the processor.
                        reverseProcessor.taskId = reverseProcessor.convertor.convertMeidaFile(
                            reverseProcessor.srcPath,
                            reverseProcessor.tempPath,
                            true,
                            0,
                            duration,
                            options
                        )
                        reverseProcessor.convertor.setMeidaFileConvertorCallback(ConvertorCallback(reverseProcessor), false)
                    }
                    if (reversePop.popupWindow?.isShowing == true) {
                        reversePop.primaryText.text =
                            VideoUtils.appContext.getString(2131821356) + " " + 0 + "%"
                    }
                }
                // Ties the pop to the activity lifecycle, but only when the activity is a
                // LifecycleOwner.
                if (activity is LifecycleOwner)
                    (activity as LifecycleOwner).lifecycle.addObserver(ReverseLifeObserver(reversePop))
            }

            // Runs in both branches, including recompression; nothing in this method re-enables
            // touch.
            layerManager.setLayerTouchable(false)
            reportFunctionSubClick(SubChannel.Back)
            val clientEventMap = HashMap<String, Any?>()
            // Master clips are tracked as Main and any other Video as PIP. isBack is 0 when the
            // reverse flag is currently set and 1 otherwise.
            clientEventMap.put("channel", if (video is Master) "Main" else "PIP")
            clientEventMap.put("isBack", if (video.attachItem.reverse) 0 else 1)
            TrackerHub.instance.trackValues("Back_Click", clientEventMap)
        }
    }
}
