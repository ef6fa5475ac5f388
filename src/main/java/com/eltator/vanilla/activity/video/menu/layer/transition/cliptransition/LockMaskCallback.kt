/*
 * Handles the end of one mask preparation pass for a single track. It looks up the human alpha
 * path and the original mask path at the track's start. It stores them on the shared waiter only
 * when both exist on disk. It then either releases the waiter's latch or launches
 * findFirstNeedSegFrame for the same items from startMillis, tagged with the waiter's token.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.MaskRecoWaiter
import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import java.io.File

class LockMaskCallback(
    private val scope: CoroutineScope,
    private val data: MaskRecoWaiter,
    private val recognizeItem: RecognizeTrack,
    private val items: List<RecognizeTrack>,
    private val startMillis: Long
) : MaskPresenter.DoneCallback {
    override fun onDone() {
        // Throws if the scope is cancelled, so no paths are stored after the caller has stopped.
        scope.ensureActive()
        val alphaPath = recognizeItem.recognizedMap
            ?.getEntry(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name)
            ?.getPathAtPosition(recognizeItem.start)
        val maskPath = recognizeItem.recognizedMap
            ?.getOriginEntry()
            ?.getPathForPosition(recognizeItem.start)

        // Both paths must be non-blank and exist as files; otherwise the waiter keeps whatever
        // paths it had before.
        if (!alphaPath.isNullOrBlank()
            && !maskPath.isNullOrBlank()
            && File(alphaPath).exists()
            && File(maskPath).exists()
        ) {
            data.maskPath = maskPath
            data.alphaPath = alphaPath
        }
        if (MaskRecoWaiter.isResultReady(data)) {
            data.latch.countDown()
        } else {
            // The latch stays closed on this branch, so the coroutine waiting on it keeps
            // blocking.
            scope.launch {
                data.maskPresenter.segManager.findFirstNeedSegFrame(items, startMillis, FindSegType.SEG, hashSetOf(data.token))
            }
        }
    }
}
