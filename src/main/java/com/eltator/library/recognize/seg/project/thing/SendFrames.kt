/*
 * Sends the frames in list order, suspending whenever the channel cannot accept more, then closes
 * it.
 */
package com.eltator.library.recognize.seg.project.thing

import kotlinx.coroutines.channels.SendChannel
import app.reco.attach.AttachInfoWrapper
import segment.thing.SegThingIntermediate

suspend fun sendFrames(
    frames: List<AttachInfoWrapper<SegThingIntermediate>>,
    findChannel:
    SendChannel<AttachInfoWrapper<SegThingIntermediate>>
) {
    for (frame in frames) {
        findChannel.send(frame)
    }
    // Closing lets a receiver's for-loop finish after the last frame.
    findChannel.close()
}
