/*
 * Sets each track's recognized map from the seg manager in list order, overwriting old maps; an
 * empty list returns at once.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack

internal suspend fun MaskPresenter.recognizeItems(items: List<RecognizeTrack>) {
    if (items.isEmpty()) return
    for (i in items.indices) {
        val recognizeItem = items[i]
        recognizeItem.recognizedMap = segManager.prepare(recognizeItem)
    }
}
