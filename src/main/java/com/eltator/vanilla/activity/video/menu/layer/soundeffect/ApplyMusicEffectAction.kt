/*
 * Adds a sound effect from an attach item. The presenter manager creates the clip and its track,
 * the playback controller is given both, and the operation manager records the new clip. The casts
 * assume the returned set holds an AudioTrack and a MusicEffect.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.attachitem.AudioAttachItem
import com.eltator.library.video.bean.clip.MusicEffect
import com.eltator.library.video.bean.track.AudioTrack

class ApplyMusicEffectAction(
        private val presenter: VideoEditPresenter,
        private val attachItem: AudioAttachItem
) : () -> Unit {

    override fun invoke() {
        val clipSet = presenter.presenterManager.addMusicEffect(attachItem)
        presenter.playbackController.addMusic(clipSet.track as AudioTrack, clipSet.clip as MusicEffect)
        presenter.opManager.addMusicEffect(clipSet.clip)
    }
}
