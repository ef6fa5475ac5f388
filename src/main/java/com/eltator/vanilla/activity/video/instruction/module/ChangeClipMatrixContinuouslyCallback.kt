/*
 * Refreshes the clip in the seek presenter, redraws the touch view, then passes the clip's matrix
 * change on to playback.
 */
package com.eltator.vanilla.activity.video.instruction.module

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class ChangeClipMatrixContinuouslyCallback(
    private val presenter: VideoEditPresenter,
    private val clip: Clip
) : () -> Unit {
    override fun invoke() {
        presenter.seekPresenter.refreshClip(clip)
        presenter.touchView.invalidate()
        // Invoked per intermediate change, so it must stay cheap.
        presenter.playbackController.changeClipMatrixContinuously(clip)
    }
}
