/*
 * Puts a new VideoFx on an existing effect clip. The seek presenter's clip gets the new fields
 * first, then playback swaps the clip and opManager resyncs.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.VideoFxClip
import app.video.edit.action.VideoEditPresenter
import app.video.effect.model.VideoFx

internal class ReplaceVideoFxAction(private val videoEditPresenter: VideoEditPresenter,
                                    private val id: String,
                                    private val videoFx: VideoFx) : () -> Clip? {
    override fun invoke(): Clip? {
        val clip = videoEditPresenter.seekPresenter.getClipById(id)
        if (clip is VideoFxClip) {
            videoEditPresenter.seekPresenter.setVideoFx(
                clip,
                videoFx.id,
                videoFx.path,
                videoFx.licPath,
                videoFx.name,
                videoFx.resourceId
            )
            videoEditPresenter.playbackController.replaceVideoFxClip(clip, videoFx)
            videoEditPresenter.opManager.syncVideoFx()
        }
        // Returns what the lookup found, so a non-effect clip comes back unchanged and an unknown
        // id gives null.
        return clip
    }

}
