/*
 * Hands findChannel, preChannel and the shared counter to manager.findJobProcessor and suspends
 * until it returns; collectSegResults runs it on the pre-seg dispatcher while holding
 * manager.semaphore.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.thing.SegThingIntermediate
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun findPhase(
    manager: VersaSegThingManager,
    findChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    preChannel: Channel<AttachInfoWrapper<SegThingIntermediate>>,
    preJobProcessorCount: AtomicInteger
) {
    manager.findJobProcessor(findChannel, preChannel, preJobProcessorCount)
}
