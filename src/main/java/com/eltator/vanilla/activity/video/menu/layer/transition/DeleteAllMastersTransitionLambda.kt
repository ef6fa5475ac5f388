/*
 * Deletes the transition of each master clip in turn through deleteTransition; no separate player
 * refresh follows here.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.deleteTransition
import app.video.util.getMasterClips

class DeleteAllMastersTransitionLambda(
    private val presenter: VideoEditPresenter
) : () -> Unit {

    override fun invoke() {
        presenter.getMasterClips().forEach {
            presenter.deleteTransition(it.transition)
        }
    }
}
