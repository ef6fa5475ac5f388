/*
 * Prepares recognition maps for each track on a background dispatcher. It then searches, in seek
 * mode, for the first frame that needs segmentation at the given timestamp, and finally calls the
 * listener. previewCurrent is the public entry and delegates to the private extension.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun MaskPresenter.prepareAndPreviewCurrent(
    recognizeItems: List<RecognizeTrack>,
    globalTimeStamp: Long,
    prepareListener: () -> Unit
) {
    // Only the prepare loop runs on Dispatchers.Default. withContext suspends until every map is
    // assigned, and the frame search then resumes on the caller's dispatcher.
    withContext(Dispatchers.Default) {
        recognizeItems.forEach { recognize ->
            recognize.recognizedMap = segManager.prepare(recognize, false)
        }
    }
    segManager.findFirstNeedSegFrame(
        recognizeItems,
        globalTimeStamp,
        FindSegType.SEEK,
        emptySet()
    )
    // Reached only after the search returns; an exception in prepare or in the search skips the
    // listener.
    prepareListener()
}

/**
 * The entry BackgroundInstruction launches in the mask presenter's scope.
 */
suspend fun previewCurrent(
    maskPresenter: MaskPresenter,
    recognizeItems: List<RecognizeTrack>,
    globalTimeStamp: Long,
    prepareListener: () -> Unit
) = maskPresenter.prepareAndPreviewCurrent(recognizeItems, globalTimeStamp, prepareListener)
