/*
 * Delegates to segManager.prepare, passing forceRefresh through unchanged, and returns its
 * recognized map.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import recognize.mask.map.RecognizedMap

suspend fun MaskPresenter.prepareResourceRecoMap( recognizeItem: RecognizeTrack,  forceRefresh: Boolean): RecognizedMap {
    return segManager.prepare(recognizeItem, forceRefresh)
}
