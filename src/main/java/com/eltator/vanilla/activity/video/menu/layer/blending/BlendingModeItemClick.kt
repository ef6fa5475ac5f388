/*
 * Applies the blending mode tapped in a list: the index picks an entry of modesArray, whose mode
 * and description are stored on the layer and reported. For a video clip, the mode is then pushed
 * to preview, playback and op history in one synced step.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending

import android.view.View
import g.p.k.i.c1.blending.BlendingData
import app.video.blending.BlendingLayer
import app.track.impl.TrackerHub
import com.eltator.library.video.bean.clip.Video

class BlendingModeItemClick(
        private val layer: BlendingLayer,
        private val modesArray: Array<BlendingData>
) : (View, Int) -> Unit {
    override fun invoke(view: View, index: Int) {
        // The clip is read once here, so every later step acts on the clip that was current when
        // the tap arrived. An index outside modesArray throws before anything changes.
        val clip = layer.mInstruction.currentClip
        layer.blendingMode = modesArray[index].mode
        layer.defaultModeName = modesArray[index].des
        // 上报
        val map = hashMapOf("channel" to layer.defaultModeName)
        TrackerHub.instance.trackValues("Mixture_Choose", map)
        // For clips that are not Video, only the layer fields, the tracking event and the note
        // below take effect.
        if (clip is Video) {
            val control = layer.mInstruction
            // The controller and mode are captured now and applied as one synced step.
            val mode = layer.blendingMode
            layer.mInstruction.syncManager.runSynced {
                (clip as? Video)?.let {
                    // The seek presenter gets the mode first, then playback refreshes from the
                    // clip, and the op manager is told last.
                    control.seekPresenter.updateBlendingMode(it, mode)
                    control.playbackController.changeBlendingMode(it)
                    control.opManager.changeBlendingModeAndOpacity()
                }
            }
        }
        layer.noteOptionByTarget(layer.defaultModeName, true)
    }
}
