/*
 * Reports a finished result. An aborted attachment turns the result into a cancellation and sends
 * it through dispatchShow, the same call the error path uses. Otherwise the result goes through
 * dispatchHide. In both cases the attachment is then removed from AttachCacheManager.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfo
import segment.result.SaveResult
import recognize.mask.map.RecognizedMap
import kotlinx.coroutines.CancellationException

internal fun notifyResult(
    attachment: AttachInfo,
    result: SaveResult,
    manager: VersaSegThingManager,
    recoMap: RecognizedMap
) {
    if (attachment.aborted) {
        // Setting throwable before the dispatch makes the shown result carry the cancellation.
        result.throwable = CancellationException("callback cancelled", null)
        manager.mCallbackManager.dispatchShow(
            result.labels, recoMap, result
        )
    } else {
        manager.mCallbackManager.dispatchHide(
            result.labels, recoMap, result
        )
    }
    AttachCacheManager.INSTANCE.removeAttach(attachment)
}
