/*
 * Same delegation as prepareResourceRecoMap: hands the track and forceRefresh to
 * segManager.prepare and returns its map.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap

suspend fun MaskPresenter.secondPrepareResourceRecoMap(
    recognizeItem: RecognizeTrack,
    forceRefresh: Boolean
): RecognizedMap {
    return segManager.prepare(recognizeItem, forceRefresh)
}
