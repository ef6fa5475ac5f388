/*
 * Stores bubblePath, licPath, uuid, name and rcode on a caption in the timeline model, then calls
 * the player's captionBubble with the caption alone. It finishes by recording the change for undo
 * and redrawing the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Caption bubble. */
class ConfigCaptionBubbleAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val bubblePath: String?,
    private val licPath: String?,
    private val uuid: String?,
    private val name: String?,
    private val rcode: String?,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionBubble(caption, bubblePath, licPath, uuid, name, rcode)
        presenter.playbackController.captionBubble(caption)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
