/*
 * Sets whether a caption is laid out vertically in the timeline model and the player, records the
 * change for undo, and redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Vertical layout. */
class ConfigCaptionVerticalLayoutAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val isVertical: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionVerticalLayout(caption, isVertical)
        presenter.playbackController.captionVerticalLayout(caption, isVertical)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
