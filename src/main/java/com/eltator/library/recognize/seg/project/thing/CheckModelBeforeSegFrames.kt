package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.result.SaveResult
import segment.thing.SegThingIntermediate

/**
 * Each frame gets a SaveResult carrying ModelNotInitializeException, is shown through the
 * callback, and is appended to saveResults.
 */
private  inline fun VersaSegThingManager.checkModelBeforeSegFrames(
    frames: List<AttachInfoWrapper<SegThingIntermediate>>,
    saveResults: ArrayList<SaveResult>
) {
    for (attach in frames) {

        val result = attach.obj.findSegThingFrameResult
        val recoMap = mFileManager.getRecord(result.segResource.key)

        val saveResult = SaveResult(
            segResource = result.segResource,
            timestamp = result.timestamp,
            linkedUpdateFrames = null,
            featureEnum = result.featureEnum,
            category = result.category,
            type = result.type,
            labels = result.segLabels,
            throwable = VersaSegThingManager.ModelNotInitializeException()
        )

        // Listeners receive the failure before it is recorded in saveResults.
        mCallbackManager.dispatchShow(result.segLabels, recoMap, saveResult)

        saveResults.add(saveResult)
    }
}
