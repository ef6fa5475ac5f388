/*
 * Calls processFrames only when at least one frame is given, so an empty list does nothing.
 */
package com.eltator.library.recognize.seg.project.thing

import app.reco.attach.AttachInfoWrapper
import segment.thing.SegThingIntermediate

internal suspend fun VersaSegThingManager.segFramesIfAny(
    frames: List<AttachInfoWrapper<SegThingIntermediate>>
) {
    if (frames.isNotEmpty()) {
        processFrames(frames)
    }
}
