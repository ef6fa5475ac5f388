/*
 * Recognizes every given track on the Default dispatcher, overwriting any existing map, then calls
 * the optional done callback once all finish.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaskPresenter.prepareResources(
    prepareListener: MaskPresenter.DoneCallback?,
    items: List<RecognizeTrack>
) {
    withContext(Dispatchers.Default) {
        recognizeAll(items)
    }
    prepareListener?.onDone()
}
