/*
 * Runs segmentation preparation for a track on the IO dispatcher and stores the resulting map on
 * the track. It then notifies the item listener and locates the first human and head frames
 * needing segmentation. Only after that does it signal first-frame completion.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import recognize.mask.RecognizeTrack

suspend fun MaskPresenter.prepareResource(recognizeItem: RecognizeTrack,
                                  prepareListener: MaskPresenter.ItemCallback?,
                                  firstFrameListener: MaskPresenter.FirstFrameListener? = null,
                                  forceRefresh: Boolean = false ,) {
    val recoMap = withContext(Dispatchers.IO) {
        prepareResourceRecoMap(recognizeItem, forceRefresh)
    }
    recognizeItem.recognizedMap = recoMap
    prepareListener?.onItem(recognizeItem)
    segManager.findFirstNeedSegHumFrame(recognizeItem)
    segManager.findFirstNeedSegHeadFrame(recognizeItem)
    firstFrameListener?.onComplete()
}
