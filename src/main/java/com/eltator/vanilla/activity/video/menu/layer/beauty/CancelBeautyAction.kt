/*
 * Calls the op manager's confirmBeauty when invoked, the same call that ConfirmBeautyAction makes.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty

import app.video.edit.action.VideoEditPresenter

class CancelBeautyAction(
    private val presenter: VideoEditPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.opManager.confirmBeauty()
    }
}
