/*
 * Cancels a speed edit by registering the clip's current state with opManager. The tracking path
 * is used when the selected tracked item belongs to this clip; otherwise the clip's track is used.
 */
package com.eltator.vanilla.activity.video.menu.layer.speed

import android.text.TextUtils

import com.eltator.library.video.bean.clip.Clip
import app.video.edit.action.VideoEditPresenter

internal class CancelSpeedAction constructor(private val presenter: VideoEditPresenter, val tmpClip: Clip) : () -> Unit {

    override fun invoke() {
        // Prefers the clip the presenter holds under tmpClip's id, and falls back to tmpClip when
        // none is found.
        val originClip = presenter.findClip(tmpClip.id) ?: tmpClip
        val trackableItem = presenter.getTrackingPair()
        if (trackableItem != null && trackableItem.second != null &&
                trackableItem.second.originClip != null &&
                TextUtils.equals(trackableItem.second.originClip.id, originClip.id)) {//选中的跟踪item属于当前clip
            // The first element of the pair is cast to Clip, so anything else throws
            // ClassCastException.
            presenter.opManager.applyTrackingSpeed(
                    trackableItem.first as Clip,
                    originClip.id
            )
        } else {
            val track = presenter.seekPresenter.findTrack(originClip)
            presenter.opManager.changeSpeed(track, originClip)
        }
    }

}
