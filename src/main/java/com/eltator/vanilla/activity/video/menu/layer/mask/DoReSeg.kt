/*
 * Hands a saved result and the wait flag to segManager.findReSegFrame.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import segment.result.SaveResult

suspend fun MaskPresenter.doReSeg(saveResult: SaveResult, needWaitForSend: Boolean) {
    segManager.findReSegFrame(saveResult, needWaitForSend)
}
