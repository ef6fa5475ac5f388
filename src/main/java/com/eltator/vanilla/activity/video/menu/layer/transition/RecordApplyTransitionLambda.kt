/*
 * Records an operation that applies a single transition in opManager. When preVideo is a Master,
 * only that clip is listed for reload, and at most one deleted transition clip is listed as
 * leaked; otherwise null is passed.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.op.SyncCtResult

class RecordApplyTransitionLambda(
    private val preVideo: Video,
    private val presenter: VideoEditPresenter,
    private val deletedTClip: TransitionClip?
) : () -> Unit {

    override fun invoke() {
        if (preVideo is Master) {
            val leakByMaster = SyncCtResult().apply {
                this.needReloadMasters.add(preVideo)
                deletedTClip?.let {
                    this.leakedTransitionClips.add(it)
                }
            }
            presenter.opManager.applyAllTransitions(leakByMaster)
        } else {
            presenter.opManager.applyAllTransitions(null)
        }
    }
}
