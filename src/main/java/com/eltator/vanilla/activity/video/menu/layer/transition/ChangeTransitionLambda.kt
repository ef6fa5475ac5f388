/*
 * Updates an existing transition's effect ids, resource paths, duration and instant flag, then
 * refreshes the player. Null ids and paths are passed unchanged to updateTransition.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition

class ChangeTransitionLambda(
    private val presenter: VideoEditPresenter,
    private val transition: Transition,
    private val serverId: String?,
    private val uuid: String?,
    private val uuidResPath: String?,
    private val uuidLicPath: String?,
    private val duration: Long,
    private val instant: Boolean
) : () -> Unit {

    override fun invoke() {
        presenter.seekPresenter.updateTransition(
            transition,
            serverId,
            uuid,
            uuidResPath,
            uuidLicPath,
            duration,
            instant

        )
        // The refresh follows the update, so the player reads the changed transition.
        presenter.playbackController.changeTransition()
    }
}
