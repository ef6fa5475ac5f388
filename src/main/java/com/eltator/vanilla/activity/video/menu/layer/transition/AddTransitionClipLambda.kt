/*
 * Inserts one transition clip into the timeline model through seekPresenter, then adds the same
 * clip to the playback controller so the preview matches the model; ApplyTransitionClipLambda runs
 * it under the sync manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.track.TransitionTrack

class AddTransitionClipLambda(
    private val presenter: VideoEditPresenter,
    private val transitionClip: TransitionClip
) : () -> TransitionClip? {

    override fun invoke(): TransitionClip? {
        // 如果有，则插入
        val inserted = presenter.seekPresenter.addTransitionClip(transitionClip)
        val track = inserted.track
        val clip = inserted.clip
        // The clip reaches the player only when the insertion yields a TransitionClip on a
        // TransitionTrack; in any other case the player is left as it was and null is returned.
        if (track is TransitionTrack && clip is TransitionClip) {
            presenter.playbackController.addTransitionClip(track, clip)
            return clip
        }
        return null
    }
}
