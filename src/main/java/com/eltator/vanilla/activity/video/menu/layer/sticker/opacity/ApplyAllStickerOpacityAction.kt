/*
 * Applies one opacity to all stickers by updating the model through the seek presenter, passing
 * the returned list to playback, and then recording the change.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.opacity

import app.video.edit.action.VideoEditPresenter

class ApplyAllStickerOpacityAction(private val presenter: VideoEditPresenter, private val opacity: Float) : Function0<Unit> {
    override fun invoke() {
        val allStickers = presenter.seekPresenter.updateAllStickerOpacity(opacity)
        presenter.getPlaybackController().applyAllStickerOpacity(allStickers)
        presenter.opManager.changeStickerOpacity()
    }
}
