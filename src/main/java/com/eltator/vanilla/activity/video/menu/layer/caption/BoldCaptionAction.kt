/*
 * Turns bold on or off for one caption in the timeline model and the player, records the change
 * for undo every time, and then redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Make caption bold. */
class BoldCaptionAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val enable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionBold(caption, enable)
        presenter.playbackController.bold(caption, enable)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()

    }
}
