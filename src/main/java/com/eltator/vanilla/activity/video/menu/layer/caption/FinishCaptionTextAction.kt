/*
 * Redraws the seek view and the touch overlay, then records the caption's current text and style
 * for undo, without calling any model or player setter.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

class FinishCaptionTextAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekView.invalidate()
        presenter.touchView.invalidate()
        presenter.opManager.changeCaptionTextAndStyle(caption)
    }
}
