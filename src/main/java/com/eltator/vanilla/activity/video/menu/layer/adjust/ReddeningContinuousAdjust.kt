/*
 * Pushes one reddening value into a video clip via the seek presenter, then has playback reapply
 * all of that clip's adjusts; if no clip and no copy exist, null is passed on.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ReddeningContinuousAdjust(
    private val presenter: VideoEditPresenter,
    private val tmpVideo: Video?,
    private val reddening: Float,
    private val dragFinish: Boolean
) : () -> Unit {
    override fun invoke() {
        // Prefer the clip the presenter currently holds, else use the given copy
        val video = presenter.findClip(tmpVideo?.id) as? Video ?: tmpVideo
        presenter.seekPresenter.setReddening(video, reddening)
        presenter.playbackController.applyAllAdjustsContinuously(video)
        // While dragFinish is false the change reaches only playback; the op manager hears of it
        // just when it is true.
        if (dragFinish) {
            presenter.opManager.changeAdjust()
        }
    }
}
