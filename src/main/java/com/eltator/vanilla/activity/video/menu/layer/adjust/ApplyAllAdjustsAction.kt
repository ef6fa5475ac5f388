package com.eltator.vanilla.activity.video.menu.layer.adjust

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ApplyAllAdjustsAction(
    private val presenter: VideoEditPresenter,
    private val tmpVideo: Video?
) : () -> Unit {
    override fun invoke() {
        // Prefer the clip the presenter currently holds, else use the given copy
        val video = presenter.findClip(tmpVideo?.id) as? Video ?: tmpVideo
        // Adjusts built for this clip go to playback in one call. Nothing is recorded via
        // opManager.
        val adjusts = presenter.seekPresenter.applyAllAdjusts(video)
        presenter.playbackController.applyAllAdjusts(adjusts)
    }
}
