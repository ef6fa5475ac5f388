/*
 * Sets a caption's letter spacing in the model and player. The undo record is skipped when
 * needRecord is false, and the touch overlay redraws either way.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

class ConfigCaptionLetterSpacingAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val spacing: Float,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionLetterSpacing(caption, spacing)
        presenter.playbackController.letterSpacing(caption, spacing)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
