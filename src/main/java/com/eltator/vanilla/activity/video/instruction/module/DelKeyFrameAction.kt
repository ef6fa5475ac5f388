/*
 * Deletes the key frame the seek presenter finds for a clip. Playback drops it first, then the op
 * manager records the removal at the same timestamp. If the lookup returns null, nothing happens.
 */
package com.eltator.vanilla.activity.video.instruction.module

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.keyframe.KeyFrameResult

class DelKeyFrameAction(
    private val presenter: VideoEditPresenter,
    private val clip: Clip
) : () -> Unit {
    override fun invoke() {
        val keyFrameInfo: KeyFrameResult? = presenter.seekPresenter.findDelKeyFrame(clip)
        if (keyFrameInfo != null) {
            presenter.playbackController.delKeyFrame(
                clip,
                keyFrameInfo.internalTimeStamp,
                keyFrameInfo.keyFrame
            )

            presenter.opManager.delKeyFrame(
                clip,
                keyFrameInfo.internalTimeStamp
            )
        }
    }
}
