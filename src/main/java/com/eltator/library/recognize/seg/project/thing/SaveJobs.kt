/*
 * Drains the channel of segmented frames, turns each intermediate into a save result through
 * thingSaver, and returns the results in the order they were received.
 */
package com.eltator.library.recognize.seg.project.thing

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import app.reco.attach.AttachCacheManager
import app.reco.attach.AttachInfoWrapper
import segment.result.SaveResult
import segment.thing.SegThingIntermediate

internal suspend fun VersaSegThingManager.saveJobProcessorAsync(
    segChannel: ReceiveChannel<AttachInfoWrapper<SegThingIntermediate>>
): ArrayList<AttachInfoWrapper<SaveResult>> {

    val saveResults = ArrayList<AttachInfoWrapper<SaveResult>>()

    // The loop suspends for each frame and ends only once the sender closes the channel and it is
    // empty.
    for (frame in segChannel) {

        val time = System.currentTimeMillis()

        val attach = frame.attachment
        val obj = frame.obj

        try {

            // Aborted frames still reach processIntermediate, but their attachment is first
            // dropped from the cache and the intermediate is marked with a CancellationException
            // and flag -4.
            if (attach.aborted) {
                AttachCacheManager.INSTANCE.removeAttach(attach)
                obj.thingThrowable = CancellationException("saveJob interrupted ", null)
                obj.thingFlag = -4
            }

            val thingSaveResult = thingSaver.processIntermediate(obj)

            saveResults.add(AttachInfoWrapper(attach, thingSaveResult))
        } finally {
            // Counting down in finally releases the sequence locker even when processIntermediate
            // throws, so whatever waits on it is not left blocked.
            obj.sequenceLocker.currentLocker.countDown()
        }

    }

    return saveResults
}
