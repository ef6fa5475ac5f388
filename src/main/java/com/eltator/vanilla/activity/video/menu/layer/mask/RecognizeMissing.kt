/*
 * Fills in recognized maps from the seg manager only for tracks whose map is still null, so tracks
 * already recognized keep theirs.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack

internal suspend fun MaskPresenter.recognizeMissing(items: List<RecognizeTrack>) {
    for (i in items.indices) {
        val recognizeItem = items[i]
        // 已有则不需要重复识别
        if (recognizeItem.recognizedMap == null) {
            recognizeItem.recognizedMap = segManager.prepare(recognizeItem)
        }
    }
}
