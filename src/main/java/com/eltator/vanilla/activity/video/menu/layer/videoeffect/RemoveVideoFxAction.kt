/*
 * Takes a video effect clip off the playback controller by id, and an unknown id returns at once.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect

import com.eltator.library.video.bean.clip.VideoFxClip
import app.video.edit.action.VideoEditPresenter

internal class RemoveVideoFxAction(private val videoEditPresenter: VideoEditPresenter,
                                   private val id: String) : () -> Unit {
    override fun invoke() {
        val clip = videoEditPresenter.seekPresenter.getClipById(id) ?: return
        // Clips of any other type are left untouched.
        if (clip is VideoFxClip) {
            videoEditPresenter.playbackController.removeVideoFxClip(clip)
        }
    }

}
