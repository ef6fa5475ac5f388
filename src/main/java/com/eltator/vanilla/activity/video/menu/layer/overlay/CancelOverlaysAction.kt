/*
 * When invoked, this only passes the given clip ids to the operation manager's changeOverlays.
 */
package com.eltator.vanilla.activity.video.menu.layer.overlay

import app.video.edit.action.VideoEditPresenter

class CancelOverlaysAction(
        private val presenter: VideoEditPresenter,
        private val clipIds: List<String>
) : () -> Unit {

    override fun invoke() {
        presenter.opManager.changeOverlays(clipIds)
    }
}
