/*
 * Backs out of background replacement: the mask picture-in-picture's replacing flag is cleared,
 * and playback restores the original master and the saved replace masters, identified by the
 * mask's id.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import app.video.edit.action.VideoEditPresenter

internal class CancelReplaceMastersAction( private val presenter: VideoEditPresenter):()->Unit {
    override fun invoke() {
        val masterClip = presenter.seekPresenter.replaceOriginMaster
        val pipClip = presenter.seekPresenter.replacingMask
        pipClip.isReplacingBackground = false
        val seekItem = presenter.seekPresenter.replaceMasters
        presenter.playbackController.cancelReplaceMasters(masterClip, seekItem, pipClip.id)
    }
}
