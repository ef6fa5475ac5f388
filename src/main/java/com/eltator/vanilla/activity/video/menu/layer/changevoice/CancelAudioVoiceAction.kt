/*
 * Callable action that only passes one clip to the op manager's changeAudioVoice, leaving preview
 * and playback state untouched.
 */
package com.eltator.vanilla.activity.video.menu.layer.changevoice

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class CancelAudioVoiceAction(
        private val presenter: VideoEditPresenter,
        private val clip: Clip
) : () -> Unit {

    override fun invoke() {
        presenter.opManager.changeAudioVoice(clip)
    }
}
