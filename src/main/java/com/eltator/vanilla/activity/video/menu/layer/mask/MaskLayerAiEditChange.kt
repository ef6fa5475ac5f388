/*
 * Records a mask material edit as a history entry, then pushes the new recognition result and a
 * refresh to the presenter. The history record pairs the deep copy with the global position.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import android.util.Pair
import app.video.mask.menu.MaskMaterialHistory
import app.video.mask.menu.MaskMaterialRecord
import recognize.mask.RecognizeTrack as SegItem
import com.eltator.library.recognize.bean.MaskMaterial
import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange

fun MaskMaterialHistory.deepCopyAndSubmitHistory(
    deepCopySelectMaskMaterial: MaskMaterial,
    globalPosition: Long,
    selectMaskMaterial: MaskMaterial,
    recognizerCategoryRange: FrameRecognizerCategoryRange,
    presenter: MaskLayerPresenter,
    segItem: SegItem,
    categories: List<Pair<FeatureEnum, String?>>
) {
    this.push(MaskMaterialRecord(deepCopySelectMaskMaterial, globalPosition))
    // The safe call skips the reset when the material has no cache range.
    selectMaskMaterial.cacheRange?.reset(recognizerCategoryRange)
    presenter.onSegResult(segItem)
    presenter.view.apply {
        if (isAlive()) {
            // Loading stays on only while no categories are known, and only for a live view.
            setLoading(categories.isEmpty())
        }
    }
    selectMaskMaterial.apply {
        // ORIGIN and CHROMA get a status refresh, and every other feature a forced render.
        if (featureId == FeatureEnum.ORIGIN || featureId == FeatureEnum.CHROMA) {
            presenter.segDispatcher.refreshStatus(this, presenter.needsRefresh(presenter.state), true)
        } else {
            presenter.segDispatcher.scheduleForceRender(this, presenter.needsRefresh(presenter.state))
        }
    }
}
