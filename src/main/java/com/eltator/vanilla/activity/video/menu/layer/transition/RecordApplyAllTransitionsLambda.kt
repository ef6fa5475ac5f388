/*
 * Records an apply-to-all-transitions operation in opManager. When the source is a Master, it
 * passes a SyncCtResult that lists every master clip for reload and any deleted transition clips
 * as leaked. When the source is any other video, it passes null.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.getMasterClips
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.op.SyncCtResult

class RecordApplyAllTransitionsLambda(
    private val preVideo: Video,
    private val presenter: VideoEditPresenter,
    private val deletedTClips: List<TransitionClip>?
) : () -> Unit {

    override fun invoke() {
        if (preVideo is Master) {
            val leakByMasterClips = SyncCtResult().apply {
                // Every master is listed for reload because the one transition now applies to all
                // of them.
                this.needReloadMasters.addAll(presenter.getMasterClips())
                deletedTClips?.let {
                    this.leakedTransitionClips.addAll(it)
                }
            }
            presenter.opManager.applyAllTransitions(leakByMasterClips)
        } else {
            presenter.opManager.applyAllTransitions(null)
        }
    }
}
