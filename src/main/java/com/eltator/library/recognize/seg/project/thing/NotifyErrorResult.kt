/*
 * Reports a failed result by passing its labels, record map and the result itself to dispatchShow,
 * then drops the attachment from the shared AttachCacheManager.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfo
import segment.result.SaveResult
import recognize.mask.map.RecognizedMap

internal fun notifyErrorResult(
    manager: VersaSegThingManager,
    result: SaveResult,
    recoMap: RecognizedMap,
    attachment: AttachInfo
) {
    manager.mCallbackManager.dispatchShow(
        result.labels,
        recoMap,
        result
    )
    AttachCacheManager.INSTANCE.removeAttach(attachment)
}
