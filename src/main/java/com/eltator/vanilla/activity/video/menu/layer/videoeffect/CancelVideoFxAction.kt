/*
 * Cancelling only resyncs the video effects in the presenter's opManager and changes nothing else
 * here.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import app.video.edit.action.VideoEditPresenter

internal class CancelVideoFxAction(private val videoEditPresenter: VideoEditPresenter) : () -> Unit {
    override fun invoke() {
        videoEditPresenter.opManager.syncVideoFx()
    }
}
