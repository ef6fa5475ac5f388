/*
 * Sets a caption's shadow color in the model, then turns on the player's shadow with
 * shadow(caption, true) before passing it the color. It records only when needRecord is true and
 * always redraws.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Shadow color. */
class ConfigCaptionShadowColorAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val shadowColor: Int,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionShadowColor(caption, shadowColor)
        presenter.playbackController.shadow(caption, true)
        presenter.playbackController.shadowColor(caption, shadowColor)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
