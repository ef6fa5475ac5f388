/*
 * Gives the stored background color to the op manager only, without calling the seek presenter or
 * the playback controller.
 */
package com.eltator.vanilla.activity.video.menu.layer.backgroundcolor

import app.video.edit.action.VideoEditPresenter

class CancelBgColorAction(
    private val presenter: VideoEditPresenter,
    private val color: Int
) : () -> Unit {
    override fun invoke() {
        presenter.opManager.changeBg(color)
    }
}
