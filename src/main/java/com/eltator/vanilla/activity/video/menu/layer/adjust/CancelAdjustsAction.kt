/*
 * Calls the op manager's changeAdjust, as the adjust actions here do once dragFinish is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust

import app.video.edit.action.VideoEditPresenter

class CancelAdjustsAction(
    private val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.opManager.changeAdjust()
    }
}
