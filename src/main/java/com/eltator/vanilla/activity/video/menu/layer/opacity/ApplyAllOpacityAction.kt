/*
 * Applies one opacity value to every video. The presenter manager updates the model and returns
 * the changed videos, and the playback controller then applies the new opacity to those videos.
 */
package com.eltator.vanilla.activity.video.menu.layer.opacity

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ApplyAllOpacityAction(
        private val presenter: VideoEditPresenter,
        private val opacity: Float
) : () -> Unit {

    override fun invoke() {
        val videos: List<Video> = presenter.presenterManager.applyAllOpacity(opacity)
        presenter.playbackController.applyAllOpacity(videos)
    }
}
