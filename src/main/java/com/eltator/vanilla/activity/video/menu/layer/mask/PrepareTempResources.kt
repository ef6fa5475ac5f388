/*
 * Only tracks still lacking a recognized map get recognized, on the Default dispatcher; the
 * optional done callback fires after all are checked.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaskPresenter.prepareTempResources(
    prepareListener: MaskPresenter.DoneCallback?,
    items: List<RecognizeTrack>
) {
    withContext(Dispatchers.Default) {
        recognizeMissing(items)
    }
    prepareListener?.onDone()
}
