/*
 * Adds a key frame to a clip at the point the seek presenter finds. The playback controller gets
 * the key frame first, then the op manager records the same timestamp. If the lookup returns null,
 * nothing happens.
 */
package com.eltator.vanilla.activity.video.instruction.module

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.keyframe.KeyFrameResult

class AddKeyFrameAction(
    private val presenter: VideoEditPresenter,
    private val clip: Clip
) : () -> Unit {
    override fun invoke() {
        val keyFrameInfo: KeyFrameResult? = presenter.seekPresenter.findAddKeyFrame(clip)
        if (keyFrameInfo != null) {
            presenter.playbackController.addKeyFrame(
                clip,
                keyFrameInfo.internalTimeStamp,
                keyFrameInfo.keyFrame
            )

            presenter.opManager.addKeyFrame(
                clip,
                keyFrameInfo.internalTimeStamp
            )
        }
    }
}
