/*
 * Runs when beauty segmentation preparation ends. It clears the recognizing flag, enables tracking
 * and walks each track through the seek presenter, then refreshes playback and calls onFinished.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip
import recognize.mask.RecognizeTrack

class PrepareBeautySegCallback(
    private val editPresenter: VideoEditPresenter,
    private val recognizeItems: List<RecognizeTrack>,
    private val onFinished: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        editPresenter.setRecognizing(false)
        editPresenter.setTrackingEnabled(true)
        for (recognizeItem in recognizeItems) {
            // Each track is cast to Clip, so an item that is not a Clip throws ClassCastException
            // and stops the loop.
            editPresenter.seekPresenter.selectClip(recognizeItem as Clip)
            // Each item is selected, seeked to its start, then given its map, in that order.
            editPresenter.seekPresenter.seekTo((recognizeItem as Clip).inPoint)
            editPresenter.seekView.invalidate()
            editPresenter.seekPresenter.setRecognizedMap(recognizeItem.recognizedMap)
        }
        // Refresh and onFinished run once, after the loop. With an empty list, only the flags, the
        // refresh and the callback happen.
        editPresenter.playbackController.refresh()
        onFinished()
    }
}
