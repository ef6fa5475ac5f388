/*
 * Sets a tag string on a video clip's transition; an unknown id or a clip that is not a Video
 * changes nothing.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ApplyTransitionTagLambda(
    private val presenter: VideoEditPresenter,
    private val videoClipId: String,
    private val tag: String
) : () -> Unit {

    override fun invoke() {
        val preVideo = presenter.seekPresenter.findClipById(videoClipId) ?: return
        if (preVideo is Video) {
            val transition = preVideo.transition
            // No player refresh follows, so only the model's transition changes.
            transition.transitionTag = tag
        }
    }
}
