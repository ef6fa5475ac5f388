/*
 * Applies one transition to all picture-in-picture clips through a single model call, then has the
 * player rebuild its transitions to match.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter

class ApplyTransitionToEntirePicInPicLambda(
    private val presenter: VideoEditPresenter,
    private val serverId: String,
    private val uuid: String,
    private val uuidResPath: String,
    private val uuidLicPath: String,
    private val duration: Long,
    private val instant: Boolean
) : () -> Unit {

    override fun invoke() {
        presenter.seekPresenter.applyTransitionToEntirePicInPic(
            serverId,
            uuid,
            uuidResPath,
            uuidLicPath,
            duration,
            instant

        )
        // The refresh comes after the model update, so the player reads the transitions that were
        // just applied.
        presenter.playbackController.changeTransition()
    }
}
