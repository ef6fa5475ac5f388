/*
 * Calls the op manager's confirmBeauty when invoked as a no-argument function.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty

import app.video.edit.action.VideoEditPresenter

class ConfirmBeautyAction(
    private val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.opManager.confirmBeauty()
    }
}
