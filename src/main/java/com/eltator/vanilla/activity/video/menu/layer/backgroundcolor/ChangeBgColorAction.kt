/*
 * Sets a background color on the seek presenter, then the playback controller, then the op
 * manager, in that order on each invoke.
 */
package com.eltator.vanilla.activity.video.menu.layer.backgroundcolor

import app.video.edit.action.VideoEditPresenter

class ChangeBgColorAction(
    private val presenter: VideoEditPresenter,
    private val color: Int
) : () -> Unit {
    override fun invoke() {
        presenter.seekPresenter.changeBgColor(color)
        presenter.playbackController.changeBgColor(color)
        presenter.opManager.changeBg(color)
    }
}
