/*
 * Applies a chosen mask material to a recognized track. Chroma segmentation is switched on or off
 * depending on whether the material's feature is CHROMA. The mask presenter then seeks to the
 * current position and waits for a mask result. When the result arrives, the feature is marked as
 * temporarily selected, the mask animation may play, masks and segmentation are refreshed (and the
 * seek view too, for clips), and onSelectFinish runs last.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import recognize.mask.RecognizeTrack
import app.video.util.VideoUtils
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.Clip
import com.eltator.vanilla.activity.video.menu.layer.caption.removeChroma
import kotlinx.coroutines.runBlocking

internal class MaskLayerPresenterPrepareListener(
    private val targetMaterial: MaskMaterial,
    private val presenter: MaskLayerPresenter,
    private val needAnim: Boolean,
    private val onSelectFinish: () -> Unit
) : MaskPresenter.ItemCallback {
    override fun onItem(item: RecognizeTrack) {
        // Any material other than chroma removes the chroma from the current clip and turns chroma
        // segmentation off.
        if (targetMaterial.featureId != FeatureEnum.CHROMA) {
            presenter.instruction.removeChroma(presenter.instruction.currentClip)
            presenter.segDispatcher.chromaSegEnabled = false
        } else {
            if (presenter.view.isAlive()) {
                // Editing stays on only when the current mode is not the origin mode.
                presenter.chromaEditing = !presenter.isOriginMode(presenter.currentMode)
                if (presenter.chromaEditing && presenter.chroma.isEmpty()) {
                    presenter.chroma.strength = 0.3f
                }
                presenter.segDispatcher.chromaSegEnabled = true
                presenter.syncChromaSeg()
            }
        }
        presenter.maskPresenter.doSeekMaskWaitResult(presenter, presenter.instruction.timelineEditor.getRecognizerClips(), VideoUtils.getCurrentPosition2(presenter.instruction)) {
            item.setTempSelectFeature(targetMaterial.featureId)
            if (needAnim) {
                // runBlocking makes the animation finish before the masks refresh and
                // onSelectFinish runs.
                runBlocking {
                    presenter.animManager.showMaskAnim(presenter.tempCategory, targetMaterial.featureId)
                }
            }
            presenter.instruction.playbackController.forceRefreshAllMask(item.recognizedMap, false)
            presenter.instruction.refreshSeg(item)
            if (item is Clip) {
                presenter.instruction.seekPresenter.refreshClip(item)
            }
            onSelectFinish()
        }
    }
}
