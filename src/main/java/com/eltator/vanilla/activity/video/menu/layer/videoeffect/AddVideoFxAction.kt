/*
 * Adds a video effect clip starting at inPoint, trimmed to fit the time left after the playback
 * position. It then registers the clip with playback and the operation manager and returns its id.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.VideoFxTrack
import app.video.edit.action.VideoEditPresenter
import app.video.effect.model.VideoFx

internal class AddVideoFxAction(private val duration: Long,
                                private val videoEditPresenter: VideoEditPresenter,
                                private val inPoint: Long,
                                private val videoFx: VideoFx) : () -> String? {
    override fun invoke(): String? {
        val duration = this.duration
        val totalDuration = videoEditPresenter.seekPresenter.totalDuration
        val currentPos = videoEditPresenter.playbackPosition
        // Time left from the playhead to the end, e.g. a total of 10000 at position 4000 leaves
        // 6000.
        val remainingDuration = totalDuration - currentPos
        var clipDuration = duration

        // An inPoint at or past the remaining time adds nothing and returns null.
        if (this.inPoint >= remainingDuration) {
            return null
        }

        // Trims an overrunning clip: inPoint 5000 with duration 3000 reaches 8000, which is at
        // least 6000, so the clip gets 1000.
        if (this.inPoint + duration >= remainingDuration) {
            clipDuration = remainingDuration - this.inPoint
        }

        val recordResult = videoEditPresenter.seekPresenter.addVideoFx(this.inPoint, clipDuration, videoFx.id,
                videoFx.path, videoFx.licPath, videoFx.name, videoFx.resourceId)

        // These casts throw ClassCastException if the record holds other types.
        val videoFxClip = recordResult.clip as VideoFxClip
        val videoFxTrack = recordResult.track as VideoFxTrack
        videoEditPresenter.playbackController.addVideoFxClip(videoFxTrack,videoFxClip)
        videoEditPresenter.opManager.addVideoFx(videoFxClip)
        return videoFxClip.id
    }

}
