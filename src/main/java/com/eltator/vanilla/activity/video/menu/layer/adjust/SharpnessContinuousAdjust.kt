/*
 * Pushes one sharpness value into the given clip, has playback reapply all its adjusts, and tells
 * the op manager only when dragFinish is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class SharpnessContinuousAdjust(
    private val presenter: VideoEditPresenter,
    private val video: Video,
    private val sharpness: Float,
    private val dragFinish: Boolean
) : () -> Unit {
    override fun invoke() {
        // Unlike the other adjust actions here, the Video is used as passed, with no lookup
        // through the presenter, and it cannot be null.
        presenter.seekPresenter.setSharpness(video, sharpness)
        presenter.playbackController.applyAllAdjustsContinuously(video)
        if (dragFinish) {
            presenter.opManager.changeAdjust()
        }
    }
}
