/*
 * Queries segManager's frame search in SEEK mode, with jump mode off, for the given tracks, time
 * and labels. It then calls humFindFunction only when the returned map has a positive count for
 * featureId.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType

suspend fun MaskPresenter.doSeekMaskAutoSeg(
    items: List<RecognizeTrack>,
    globalTime: Long,
    labels: Set<String>,
    featureId: FeatureEnum,
    humFindFunction: () -> Unit,
) {
    val needSegInfo = segManager.findAllNeedSegFrame(
        items = items,
        globalTimeStamp = globalTime,
        jumpMode = false,
        type = FindSegType.SEEK,
        labels = labels,
    )
    // A featureId missing from the map counts as zero, so the callback is skipped.
    val humCount = needSegInfo[featureId] ?: 0
    if (humCount > 0) humFindFunction()
}
