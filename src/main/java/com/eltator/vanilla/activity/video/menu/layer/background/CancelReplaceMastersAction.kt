package com.eltator.vanilla.activity.video.menu.layer.background

import app.video.edit.action.VideoEditPresenter

internal class CancelReplaceMastersAction( private val presenter: VideoEditPresenter):()->Unit {
    override fun invoke() {
        val masterClip = presenter.presenterManager.replaceOriginMaster
        val pipClip = presenter.presenterManager.replacingMask
        // The flag is cleared before the player restores the original master and drops the mask by
        // its id.
        pipClip.replacingBackground = false
        val seekItem = presenter.presenterManager.replaceMasters
        presenter.playbackController.cancelReplaceMasters(masterClip, seekItem, pipClip.id)
    }
}
