/*
 * Sets a caption's font in the model from ttfFilePath, name and rcode, any of which may be null,
 * but passes only the path to the player. It then records the change for undo and redraws the
 * touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Caption font. */
class ChangeCaptionFontAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val ttfFilePath: String?,
    private val name: String?,
    private val rcode: String?,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionFont(caption, ttfFilePath, name, rcode)
        presenter.playbackController.changeFont(caption, ttfFilePath)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
