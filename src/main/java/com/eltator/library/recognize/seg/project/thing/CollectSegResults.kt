/*
 * Runs a list of frames through a three-stage channel pipeline and gathers the SaveResult of each.
 * Frames are fed into findChannel. The find processor moves them to preChannel on the pre-seg
 * dispatcher, the seg processor moves them to segChannel on the seg dispatcher, and segJobAsync
 * turns them into results. manager.semaphore is acquired before the find phase and released either
 * here on a find failure or at the start of segPhase. Each result is reported on the main thread
 * as an error or a success, then added to the returned list.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.result.SaveResult
import segment.thing.SegThingIntermediate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun CoroutineScope.collectSegResults(
    manager: VersaSegThingManager,
    frames: List<AttachInfoWrapper<SegThingIntermediate>>
): ArrayList<SaveResult> {

    val enabled = manager.isEnabled

    // An empty frame list returns at once, without feeding frames, taking the semaphore or
    // switching dispatchers.
    if (frames.isEmpty()) {
        return arrayListOf()
    }

    // Each channel buffers three frames, so a stage suspends on send while three frames wait for
    // the next stage.
    val findChannel: Channel<AttachInfoWrapper<SegThingIntermediate>> =
        Channel(3)
    val preChannel: Channel<AttachInfoWrapper<SegThingIntermediate>> =
        Channel(3)
    val segChannel: Channel<AttachInfoWrapper<SegThingIntermediate>> =
        Channel(3)
    manager.feedFrames(this, frames, findChannel)


    manager.semaphore.acquire()
    // Starts at the frame count, for example 4 for four frames, and is shared with the find
    // processor.
    val preJobProcessorCount = AtomicInteger(frames.size)
    try {
        withContext(manager.mPreSegExecutorServiceDispatcher) {
            findPhase(
                manager,
                findChannel,
                preChannel,
                preJobProcessorCount
            )
        }
    } catch (e: Throwable) {
        // Only a find-phase failure releases the permit here; on success segPhase releases it.
        manager.semaphore.release()
        throw e
    }

    val segJobProcessorCount = AtomicInteger(frames.size)
    withContext(manager.mSegExecutorServiceDispatcher) {
        segPhase(
            manager,
            preChannel,
            segChannel,
            segJobProcessorCount
        )
    }

    val jobs = arrayListOf<Deferred<List<AttachInfoWrapper<SaveResult>>>>()
    jobs += manager.segJobAsync(
        this,
        segChannel
    )

    val list = arrayListOf<SaveResult>()

    jobs.forEach {
        val frameResults = it.await()
        frameResults.forEach { saveThingResult ->
            val attachment = saveThingResult.attachment
            val result = saveThingResult.obj

            // The record is looked up by the result's resource path, so both report paths receive
            // the same map.
            val recoMap = manager.mFileManager.getRecord(result.segResource.resPath)
            if (result.throwable != null) {
                withContext(Dispatchers.Main) { notifyErrorResult(
                    manager,
                    result,
                    recoMap,
                    attachment
                ) }
            } else {
                withContext(Dispatchers.Main) { notifyResult(
                        attachment, result, manager, recoMap
                    ) }
            }
            // Error and success results are both added, so the list holds every result the jobs
            // return.
            list += result
        }
    }
    return list
}
