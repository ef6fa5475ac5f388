/*
 * Looks up a clip by id and asks seekPresenter for a human-recognition track for it. Returns null
 * when the id is unknown or the clip is not a Master; ApplyClipTransitionInternalLambda runs it
 * under the sync manager.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Master
import recognize.mask.RecognizeTrack

/**
 * 为指定的主视频创建人像识别项
 */
class CreateHumanRecognizeItemLambda(
    private val presenter: VideoEditPresenter,
    private val videoClipId: String
) : () -> RecognizeTrack? {

    override fun invoke(): RecognizeTrack? {
        val preClip = (presenter.seekPresenter.findClipById(videoClipId) as? Master) ?: return null

        return presenter.seekPresenter.createHumanRecognizeItem(preClip)
    }
}
