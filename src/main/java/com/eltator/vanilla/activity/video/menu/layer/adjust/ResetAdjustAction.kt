package com.eltator.vanilla.activity.video.menu.layer.adjust

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Video

class ResetAdjustAction(
    private val presenter: VideoEditPresenter,
    private val tmpVideo: Video?
) : () -> Unit {
    override fun invoke() {
        // Prefer the clip the presenter currently holds, else use the given copy
        val video = presenter.findClip(tmpVideo?.id) as? Video ?: tmpVideo
        presenter.seekPresenter.resetAdjust(video)
        // The refresh uses applyAdjust, not the continuous variant. The reset is not recorded via
        // opManager.
        presenter.playbackController.applyAdjust(video)
    }
}
