/*
 * Gives each track a fresh recognized map from the seg manager, in list order, overwriting any
 * existing one.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack

internal suspend fun MaskPresenter.recognizeAll(items: List<RecognizeTrack>) {
    for (i in items.indices) {
        val recognizeItem = items[i]
        recognizeItem.recognizedMap = segManager.prepare(recognizeItem)
    }
}
