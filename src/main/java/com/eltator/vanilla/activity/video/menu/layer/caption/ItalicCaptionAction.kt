/*
 * Turns italic on or off for one caption in the timeline model and the player, records the change
 * for undo every time, and redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Italicize caption. */
class ItalicCaptionAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val enable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionItalic(caption, enable)
        presenter.playbackController.italic(caption, enable)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
