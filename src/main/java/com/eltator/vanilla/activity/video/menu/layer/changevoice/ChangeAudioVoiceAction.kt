/*
 * Applies a possibly null voice type to one clip in a set order: the presenter manager first, then
 * the playback controller, then the op manager, which receives only the clip.
 */
package com.eltator.vanilla.activity.video.menu.layer.changevoice

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Clip

class ChangeAudioVoiceAction(
        private val presenter: VideoEditPresenter,
        private val clip: Clip,
        private val voiceType: String?
) : () -> Unit {

    override fun invoke() {
        presenter.presenterManager.changeAudioVoice(clip, voiceType)
        presenter.playbackController.changeAudioVoice(clip, voiceType)
        presenter.opManager.changeAudioVoice(clip)
    }
}
