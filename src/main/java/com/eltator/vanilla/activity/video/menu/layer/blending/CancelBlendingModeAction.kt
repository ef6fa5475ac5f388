/*
 * Undoes a blending change by asking the op manager to refresh blending mode and opacity.
 */
package com.eltator.vanilla.activity.video.menu.layer.blending

import app.video.edit.action.VideoEditPresenter

class CancelBlendingModeAction(private val presenter: VideoEditPresenter) : () -> Unit {
    override fun invoke() {
        presenter.opManager.changeBlendingModeAndOpacity()
    }
}
