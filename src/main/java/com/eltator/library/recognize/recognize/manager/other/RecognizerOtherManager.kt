/*
 * Implements SegmentRecognizer by reusing or building the recognized-map file for a media path and
 * handing it to a MaskCallback. recognize reuses a stored map unless forceRefresh is set or a
 * requested pair is missing. Otherwise it probes the size and duration, then, on the IO
 * dispatcher, points the RecognizeEngine at the source, creates a new map and registers it as the
 * engine's callback. The result is then posted to the main handler. onSegmentDone copies a
 * finished segment to its reverse path and redirects the engine output there.
 */
package com.eltator.library.recognize.recognize.manager.other

import android.util.Pair
import androidx.annotation.MainThread
import app.recognize.score.RecognizeEngine
import app.recognize.spi.VideoProbe
import app.util.store.AppContext
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import recognize.bridge.ApplyRecognizedMapTask
import recognize.bridge.ReleaseRunnable
import recognize.bridge.SegmentRecognizer
import app.recognize.callback.MaskCallback
import app.recognize.callback.Task
import recognize.mask.map.RecognizedMap
import recognize.model.recognizer.FeatureRecognizer
import recognize.model.recognizer.RecognizerFileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecognizerOtherManager(
    private val featureRecognizer: FeatureRecognizer,
    private val recognizerFileManager: RecognizerFileManager,
    private val bBoxManager: RecognizeEngine,
) : SegmentRecognizer {

    /**
     * The duration of fromPath is read first because copyFile needs it. A non-null task is
     * released later through a runnable posted to the main handler.
     */
    @MainThread
    override fun onSegmentDone(fromPath: String, toReversePath: String, task: Task?) {
        val duration = VideoProbe.holder.get().getDuration(fromPath)
        recognizerFileManager.copyFile(fromPath, toReversePath, duration)
        bBoxManager.setOutputPath(toReversePath)
        if (task != null) {
            AppContext.MainHandlerHolder.handler.post(ReleaseRunnable(task))
        }
    }

    /********************************************************/
    /**                    识别标签                        */
    /********************************************************/
    @MainThread
    override suspend fun recognize(
        path: String, isVideo: Boolean, forceRefresh: Boolean,
        categories: List<Pair<FeatureEnum, String>>,
        maskCallback: MaskCallback?,
    ) {
        //提前装载识别好的mask
        var recoMap: RecognizedMap? = recognizerFileManager.openFile(path)
        //对比识别文件是不是一致
        if (!forceRefresh) {
            // A null map means nothing is stored yet, so the code falls through to the rebuild
            // below.
            if (recoMap != null) {
                var needRefresh = false
                // A single missing feature/category pair forces a rebuild. For example, requesting
                // HUMAN/x and HEAD/y when only HUMAN/x is stored sets needRefresh to true.
                categories.forEach {
                    val info = recoMap!!.getEntry(it.first, it.second)
                    if (info == null) {
                        needRefresh = true
                    }
                }
                if (!needRefresh) {
                    maskCallback?.onMaskReady(recoMap!!)
                    return
                }
            }
        }
        // Without a video size maskCallback gets null on the main thread and this returns.
        val size = VideoProbe.holder.get().getVideoSize(path) ?: run {
            AppContext.MainHandlerHolder.handler.post { maskCallback?.onMaskReady(null) }
            return
        }
        val duration = VideoProbe.holder.get().getDuration(path)
        // setSourcePath, createFile and setCallback run in this order, so the engine receives the
        // new map only after it has been created.
        withContext(Dispatchers.IO) {
            bBoxManager.setSourcePath(path)
            recoMap = recognizerFileManager.createFile(
                path, featureRecognizer.getDelayMillis(),
                size[0], size[1], isVideo, duration, forceRefresh,
                categories,
            )
            bBoxManager.setCallback(recoMap!!)
        }
        AppContext.MainHandlerHolder.handler.post(ApplyRecognizedMapTask(maskCallback, recoMap!!))
    }
}
