/*
 * Turns on 3D tracking for a recognized track. The switch asks the mask presenter to prepare
 * segmentation in a coroutine. Only after that work completes does it clear the recognizing flag
 * and enable tracking.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.edit

import recognize.mask.RecognizeTrack
import app.video.edit.action.VideoEditPresenter
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.library.recognize.seg.project.thing.find.FindSegType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Segments the item off the calling thread, then seeks the segmentation to the given frame.
fun MaskPresenter.prepareTracking3DSeg(recognizeItem: RecognizeTrack, currentTimeStamp: Long, onFinished: () -> Unit) {
    MainScope().launch {
        // The heavy prepare runs on Dispatchers.Default, and its map is stored after resuming on
        // the main dispatcher.
        recognizeItem.recognizedMap = withContext(Dispatchers.Default) {
            segManager.prepare(recognizeItem, false)
        }
        // Runs only after recognizedMap is assigned, so the seek works on prepared data.
        segManager.findFirstNeedSegFrame(listOf(recognizeItem), currentTimeStamp, FindSegType.SEEK, null)
        onFinished()
    }
}


fun VideoEditPresenter.switchTracking3D(maskPresenter: MaskPresenter, recognizeItem: RecognizeTrack, currentTimeStamp: Long) {
    // The lambda runs on the main dispatcher once the seek is done.
    maskPresenter.prepareTracking3DSeg(recognizeItem, currentTimeStamp) {
        setRecognizing(false)
        setTrackingEnabled(true)
    }
}
