/*
 * Submits the tracks at the given time to segManager's I-frame search. It uses the IFRAME action
 * and TRACKING3D recognition, with hum segmentation turned off.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.seg.project.thing.find.FindSegType

/**
 * Unlike doSeg and doSeekMaskAutoSeg, this takes no label filter.
 */
suspend fun MaskPresenter.doTrackingIFrameSeg(
    items: List<RecognizeTrack>,
    globalTime: Long,
) {
    // 按 I 帧提交跟踪分割（FindSegType.IFRAME）
    segManager.findIFrameSeg(
        tracks = items,
        time = globalTime,
        needHumSeg = false,
        action = FindSegType.IFRAME,
        recognizeType = FeatureEnum.TRACKING3D,
    )
}
