/*
 * Rolls back every transition clip in the preview: all current transition clips go in the leaked
 * slot and toTClips in the third slot, against the first relative transition track.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import app.video.util.getTransitionClips
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.track.TransitionTrack

class RollbackTransitionClipsLambda(
    private val presenter: VideoEditPresenter,
    private val toTClips: List<TransitionClip>?
) : () -> Unit {

    override fun invoke() {
        val leakTClips = presenter.getTransitionClips()
        val lowerTrack = presenter.seekPresenter.getRelativeTracks(TransitionClip::class.java)
        // With no relative track nothing is synced; a null toTClips is passed through unchanged.
        if (lowerTrack.isNotEmpty()) {
            presenter.playbackController.syncTransitionClips(
                leakTClips,
                null,
                toTClips,
                lowerTrack[0] as TransitionTrack
            )
        }
    }
}
