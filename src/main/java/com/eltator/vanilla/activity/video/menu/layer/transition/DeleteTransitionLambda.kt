/*
 * Removes a transition from the model, refreshes the player, and detaches tracking from the
 * transition clip that was removed with it, if there is one.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition

class DeleteTransitionLambda(
    private val presenter: VideoEditPresenter,
    private val transition: Transition
) : () -> Unit {

    override fun invoke() {
        // 删除转场素材, 返回被轨道删除的转场素材ID
        val transitionClipId = presenter.seekPresenter.removeTransition(transition)
        presenter.playbackController.changeTransition()

        // A null id means no transition clip was removed from a track; an id that no longer
        // resolves is also skipped.
        if (transitionClipId == null) return
        val transitionClip = presenter.seekPresenter.findClipById(transitionClipId) ?: return
        presenter.detachTracking(transitionClip, false)
    }
}
