/*
 * Clears a caption's background in the timeline model and the player, then redraws the touch
 * overlay, and it writes no undo record.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Disable caption background. */
class DisableCaptionBackgroundAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.clearCaptionBackground(caption)
        presenter.playbackController.captionDisableBackground(caption)
        presenter.touchView.invalidate()
    }
}
