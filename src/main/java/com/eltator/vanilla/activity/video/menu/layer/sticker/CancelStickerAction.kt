/*
 * Cancels a sticker edit by resyncing stickers from opManager; keeps no state but the presenter.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker

import app.video.edit.action.VideoEditPresenter

internal class CancelStickerAction constructor(private val presenter: VideoEditPresenter) : () -> Unit {
    override fun invoke() {
        //直接同步当前的操作管理器中的sticker
        presenter.opManager.syncStickers()
    }
}
