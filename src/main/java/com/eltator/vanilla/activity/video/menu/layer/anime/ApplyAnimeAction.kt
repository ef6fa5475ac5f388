/*
 * Applies an animation to one video clip when invoked as a no-argument function. The seek
 * presenter gets the clip and every animation field first, then the playback controller gets the
 * clip. The op manager is told only when the drag has finished.
 */
package com.eltator.vanilla.activity.video.menu.layer.anime

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ApplyAnimeAction(
    private val presenter: VideoEditPresenter,
    private val video: Video,
    private val animeId: String?,
    private val animeUuid: String?,
    private val animePath: String?,
    private val animeLicPath: String?,
    private val animeSelfPath: String?,
    private val animeType: Int,
    private val duration: Long,
    private val isFixedDuration: Boolean,
    private val dragFinish: Boolean
) : () -> Unit {
    override fun invoke() {
        presenter.seekPresenter.applyAnime(
            video,
            animeId,
            animeUuid,
            animePath,
            animeLicPath,
            animeSelfPath,
            animeType,
            duration,
            isFixedDuration
        )

        val opVideoSeekController =
            presenter.playbackController
        opVideoSeekController.applyAnime(video)


        // With dragFinish false the op manager is skipped, so updates made during a drag reach
        // only the seek presenter and the playback controller.
        if (dragFinish) {
            presenter.opManager.changeAnime(video)
        }

    }


}
