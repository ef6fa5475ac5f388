/*
 * Applies one transition, given by id, uuid, duration and resource paths, between every master
 * clip and the clip that follows it.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.applyClipTransition
import app.video.util.getMasterClips
import com.eltator.library.video.bean.clip.Master

/**
 * 应用转场到所有的视频
 */
class ApplyClipTransitionToAllMasterLambda(
    private val presenter: VideoEditPresenter,
    private val id: String,
    private val uuid: String,
    private val duration: Long,
    private val fxPath: String,
    private val licPath: String
) : () -> Unit {

    override fun invoke() {
        // A master with no next clip is skipped; the next clip is cast with as, so a neighbour
        // that is not a Master throws ClassCastException.
        presenter.getMasterClips().forEach {
            presenter.seekPresenter.getNextClip(it)?.let { nextVideo ->
                presenter.applyClipTransition(
                    it,
                    nextVideo as Master,
                    id,
                    uuid,
                    duration,
                    fxPath,
                    licPath,
                    null
                )
            }
        }
    }
}
