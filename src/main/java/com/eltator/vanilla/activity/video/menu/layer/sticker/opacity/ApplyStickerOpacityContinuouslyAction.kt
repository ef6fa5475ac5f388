/*
 * Sets one sticker's opacity and refreshes playback for that sticker alone.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.opacity

import app.log.AppLog
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Sticker

class ApplyStickerOpacityContinuouslyAction(private val presenter: VideoEditPresenter, private val sticker: Sticker, private val opacity: Float, private val dragFinish: Boolean) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setStickerAlpha(sticker, opacity)
        presenter.getPlaybackController().applyStickerOpacityContinuously(sticker)
        // Only the final step of a drag is recorded with the operation manager, so intermediate
        // values are applied but not recorded.
        if (dragFinish) {
            presenter.opManager.changeStickerOpacity()
        }
        AppLog.debug("StickerOpacity", "${presenter.javaClass.simpleName}: ${sticker.opacity}")
    }
}
