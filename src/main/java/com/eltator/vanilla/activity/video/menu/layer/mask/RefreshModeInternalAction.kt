/*
 * Prepares the origin-feature mask animation at the current playback position and stores the
 * returned category in tempCategory.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask

import app.video.util.VideoUtils
import com.eltator.library.recognize.bean.map.feature.FeatureEnum

internal class RefreshModeInternalAction(private val presenter: MaskLayerPresenter) : (()->Unit){
    override fun invoke() {
        presenter.tempCategory = presenter.animManager.readyMaskAnim(FeatureEnum.ORIGIN,VideoUtils.getCurrentPosition2(presenter.instruction),false)
    }
}
