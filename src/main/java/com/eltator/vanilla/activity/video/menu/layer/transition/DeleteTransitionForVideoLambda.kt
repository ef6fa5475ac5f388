/*
 * Deletes the transition of the clip whose id is preVideoId, found through presenter.findClip; an
 * unknown id or a clip that is not a Video does nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.deleteTransition
import com.eltator.library.video.bean.clip.Video

class DeleteTransitionForVideoLambda(
    private val presenter: VideoEditPresenter,
    private val preVideoId: String
) : () -> Unit {

    override fun invoke() {
        (presenter.findClip(preVideoId) as? Video)?.let { preVideo ->
            presenter.deleteTransition(preVideo.transition)
        }
    }
}
