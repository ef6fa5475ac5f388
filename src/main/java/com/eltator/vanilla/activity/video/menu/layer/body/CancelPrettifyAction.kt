/*
 * Cancels leg prettifying by sending the op manager the state read from the video at call time.
 */
package com.eltator.vanilla.activity.video.menu.layer.body

import app.video.edit.action.VideoEditPresenter
import com.common.ext.prettifyLegState
import com.eltator.library.video.bean.clip.Video

class CancelPrettifyAction(private val presenter: VideoEditPresenter, private val video: Video) : () -> Unit {
    override fun invoke() {
        presenter.opManager.changePrettifyLeg(video.prettifyLegState())
    }
}
