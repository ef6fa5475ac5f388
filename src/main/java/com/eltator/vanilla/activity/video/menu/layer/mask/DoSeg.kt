/*
 * Runs segManager's frame search in SEG mode, with jump mode off, for the given tracks, time and
 * labels, and discards whatever it returns.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.seg.project.thing.find.FindSegType

suspend fun MaskPresenter.doSeg(
    items: List<RecognizeTrack>,
    globalTime: Long,
    labels: Set<String>,
) {
    segManager.findAllNeedSegFrame(
        items = items,
        globalTimeStamp = globalTime,
        jumpMode = false,
        type = FindSegType.SEG,
        labels = labels,
    )
}
