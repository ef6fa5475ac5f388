/*
 * Runs the seg stage. It first frees the semaphore permit that collectSegResults took before the
 * find phase, so a waiting acquire can proceed. It then hands preChannel, segChannel and the
 * counter to manager.segJobProcessor.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.thing.SegThingIntermediate
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun segPhase(
    manager: VersaSegThingManager,
    preChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    segChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    segJobProcessorCount: AtomicInteger
) {
    // Gives back the permit taken before the find phase
    manager.semaphore.release()
    manager.segJobProcessor(preChannel, segChannel, segJobProcessorCount)
}
