/*
 * Rolls the preview's transition track back for one transition. The clip currently linked to the
 * previous master's transition is sent in the slot that SyncClipTransitionsLambda uses for leaked
 * clips, and toTClip is sent in the third slot.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.track.TransitionTrack

/**
 * 回退单个转场
 */
class RollbackTransitionClipLambda(
    private val presenter: VideoEditPresenter,
    private val toTransition: Transition,
    private val toTClip: TransitionClip?
) : () -> Unit {
    override fun invoke() {
        // Stops without changes when the transition's previous clip id does not resolve to a
        // Master.
        val preVideo = presenter.findClip(toTransition.preVideoClipId) as? Master ?: return

        // Each list holds zero or one clip, since listOfNotNull drops a missing clip or a null
        // toTClip.
        val lowerTClips =
            listOfNotNull(presenter.seekPresenter.getTransitionClipOf(preVideo.transition))
        val upperTClips = listOfNotNull(toTClip)

        // 更新到预览器
        val lowerTrack = presenter.seekPresenter.getRelativeTracks(TransitionClip::class.java)
        // Only the first relative track is used; when there is none, the preview is not updated.
        if (lowerTrack.isNotEmpty()) {
            presenter.playbackController.syncTransitionClips(
                lowerTClips,
                null,
                upperTClips,
                lowerTrack[0] as TransitionTrack
            )
        }
    }
}
