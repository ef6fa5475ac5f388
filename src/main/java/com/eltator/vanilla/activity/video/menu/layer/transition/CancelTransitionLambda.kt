/*
 * Restores transitions from a map of videos to their saved transitions, then refreshes the player.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.Video

/**
 * 还原原始转场
 */
class CancelTransitionLambda(
    private val presenter: VideoEditPresenter,
    private val transitionOrigins: Map<Video, Transition>
) : () -> Unit {

    override fun invoke() {
        presenter.seekPresenter.setVideoTransitionMap(transitionOrigins)
        // The player is refreshed only after the whole map has been written back to the model.
        presenter.playbackController.changeTransition()
    }
}
