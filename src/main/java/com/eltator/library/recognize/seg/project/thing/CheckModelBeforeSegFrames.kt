/*
 * Builds one failed save result per frame, carrying a ModelNotInitializeException, shows it
 * through the callback manager together with the frame's record, and appends it to the caller's
 * list.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.result.SaveResult
import segment.thing.SegThingIntermediate

internal fun VersaSegThingManager.checkModelBeforeSegFrames(
    frames: List<AttachInfoWrapper<SegThingIntermediate>>,
    saveResults: ArrayList<SaveResult>
) {
    for (attach in frames) {

        val result = attach.obj.findSegThingFrameResult
        // The record is looked up by the frame's resource path and passed to dispatchShow with the
        // labels.
        val recoMap = mFileManager.getRecord(result.segResource.resPath)

        val saveResult = SaveResult(
            result.segResource,
            result.timestamp,
            null,
            result.featureEnum,
            result.category,
            null, null, false, null, null,
            result.type,
            result.segLabels,
            VersaSegThingManager.ModelNotInitializeException()
        )

        mCallbackManager.dispatchShow(result.segLabels, recoMap, saveResult)

        // The result is added after it is shown, so the list grows by one per frame and stays
        // unchanged for an empty list.
        saveResults.add(saveResult)
    }
}
