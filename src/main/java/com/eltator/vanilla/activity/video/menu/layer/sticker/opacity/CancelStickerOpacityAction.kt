/*
 * Only notifies the operation manager of a sticker opacity change; this class does not touch
 * sticker or playback state.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.opacity

import app.video.edit.action.VideoEditPresenter

class CancelStickerOpacityAction(private val presenter: VideoEditPresenter) : Function0<Unit> {

    override fun invoke() {
        presenter.opManager.changeStickerOpacity()
    }
}
