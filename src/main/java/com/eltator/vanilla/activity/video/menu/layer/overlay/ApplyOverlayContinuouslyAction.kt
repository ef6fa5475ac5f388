/*
 * Applies an overlay to a video during a drag. The model takes the overlay and playback refreshes
 * immediately on each call. The operation manager hears about the video only when dragFinish is
 * true, so intermediate drag steps are not each recorded.
 */
package com.eltator.vanilla.activity.video.menu.layer.overlay

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.overlay.Overlay

class ApplyOverlayContinuouslyAction(
        private val presenter: VideoEditPresenter,
        private val video: Video,
        private val overlay: Overlay,
        private val dragFinish: Boolean
) : () -> Unit {

    override fun invoke() {
        presenter.presenterManager.setOverlay(video, overlay)
        presenter.playbackController.applyOverlayContinuously(video)
        if (dragFinish) {
            presenter.opManager.changeOverlays(video)
        }
    }
}
