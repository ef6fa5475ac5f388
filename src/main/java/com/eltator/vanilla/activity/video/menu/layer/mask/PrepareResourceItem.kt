/*
 * Computes a track's recognized map on the Default dispatcher, stores it on the track and passes
 * the track to the optional item callback, then seeks the mask at the given timestamp.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MaskPresenter.prepareResourceItem(
    scope: CoroutineScope,
    recognizeItem: RecognizeTrack,
    prepareListener: MaskPresenter.ItemCallback?,
    globalTimeStamp: Long,
    forceRefresh: Boolean,
    firstFrameListener: MaskPresenter.FirstFrameListener
) {
    val recognizedMap = withContext(Dispatchers.Default) {
        prepareResourceRecoMap(recognizeItem, forceRefresh)
    }
    //设置识别结果
    recognizeItem.recognizedMap = recognizedMap
    //生产一个准备好的item
    prepareListener?.onItem(recognizeItem)

    // Both lookups run after the map is stored and before the seek, whose completion reaches
    // firstFrameListener.
    segManager.findFirstNeedSegHumFrame(recognizeItem)
    segManager.findFirstNeedSegHeadFrame(recognizeItem)
    doSeekMaskWaitResult(scope, listOf(recognizeItem), globalTimeStamp, FirstFrameCompleteAction(firstFrameListener))
}
