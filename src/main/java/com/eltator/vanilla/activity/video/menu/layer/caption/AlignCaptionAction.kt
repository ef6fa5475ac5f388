/*
 * Sets one caption's alignment in the timeline model and then the player, records the change for
 * undo, and redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Align caption. */
class AlignCaptionAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val type: Int,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionAlign(caption, type)
        presenter.playbackController.align(caption, type)
        // The undo record runs on every invoke, because this action has no needRecord flag.
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()

    }
}
