/*
 * Sets one clip's opacity while its slider is dragged. The model is updated and playback refreshed
 * on every call, but the operation manager records the change only on the call where dragFinish is
 * true.
 */
package com.eltator.vanilla.activity.video.menu.layer.opacity

import app.log.AppLog
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ApplyOpacityContinuouslyAction(
        private val presenter: VideoEditPresenter,
        private val tmpVideo: Video?,
        private val opacity: Float,
        private val dragFinish: Boolean
) : () -> Unit {

    override fun invoke() {
        // The presenter's current clip with the same id wins; the passed object is used when the
        // lookup gives null or a non-Video.
        val video = (presenter.findClip(tmpVideo?.id) as? Video) ?: tmpVideo
        presenter.presenterManager.setVideoOpacity(video, opacity)
        presenter.playbackController.applyAllOpacityContinuously(video)
        if (dragFinish) {
            presenter.opManager.changeOpacity()
        }

        AppLog.debug("Opacity", "${presenter.javaClass.simpleName}: ${video!!.adjustOpacity}")
    }
}
