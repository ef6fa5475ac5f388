/*
 * When invoked, this only asks the operation manager to record an opacity change.
 */
package com.eltator.vanilla.activity.video.menu.layer.opacity

import app.video.edit.action.VideoEditPresenter

class CancelOpacityAction(
        private val presenter: VideoEditPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.opManager.changeOpacity()
    }
}
