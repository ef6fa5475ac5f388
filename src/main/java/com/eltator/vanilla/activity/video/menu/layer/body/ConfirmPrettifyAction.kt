/*
 * Commits a leg prettify setting: the preview is updated, then playback confirms it, and finally
 * the video's current state goes to the op manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.body

import app.video.edit.action.VideoEditPresenter
import com.common.ext.prettifyLegState
import com.eltator.library.video.bean.PrettifyLeg
import com.eltator.library.video.bean.clip.Video

class ConfirmPrettifyAction(private val presenter: VideoEditPresenter, private val video: Video,
                            private val prettifyLeg: PrettifyLeg, private val isTemp: Boolean) : () -> Unit {
    override fun invoke() {
        presenter.seekPresenter.updatePrettifyLeg(video, prettifyLeg)
        // isTemp is passed through unchanged; its effect depends on the playback controller.
        presenter.playbackController.confirmPrettifyLeg(video, isTemp)
        presenter.opManager.changePrettifyLeg(video.prettifyLegState())
    }
}
