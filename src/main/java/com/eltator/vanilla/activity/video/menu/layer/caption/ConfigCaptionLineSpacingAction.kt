/*
 * Sets a caption's line spacing in the timeline model and the player and writes an undo record
 * only if needRecord is true. The touch overlay is redrawn in every case.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Line spacing. */
class ConfigCaptionLineSpacingAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val spacing: Float,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionLineSpacing(caption, spacing)
        presenter.playbackController.lineSpacing(caption, spacing)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
