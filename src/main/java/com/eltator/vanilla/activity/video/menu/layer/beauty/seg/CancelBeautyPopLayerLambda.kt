/*
 * A no-argument function that, when invoked, asks the presenter's operation manager to confirm
 * beauty.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.seg

import app.video.edit.action.VideoEditPresenter

private class CancelBeautyPopLayerLambda(
    private val editPresenter: VideoEditPresenter
) : Function0<Unit> {
    override fun invoke() {
        editPresenter.opManager.confirmBeauty()
    }
}
