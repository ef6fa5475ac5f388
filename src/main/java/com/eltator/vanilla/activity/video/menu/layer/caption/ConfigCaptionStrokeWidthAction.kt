/*
 * Sets a caption's stroke width in the model and turns the player's stroke on with
 * strokeEnable(caption, true) before passing the width. It records for undo only when needRecord
 * is true and always redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Stroke width. */
class ConfigCaptionStrokeWidthAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val width: Int,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionStrokeWidth(caption, width)
        presenter.playbackController.strokeEnable(caption, true)
        presenter.playbackController.strokeWidth(caption, width)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
