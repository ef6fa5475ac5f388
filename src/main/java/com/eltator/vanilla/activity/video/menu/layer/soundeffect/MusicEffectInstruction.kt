package com.eltator.vanilla.activity.video.menu.layer.soundeffect

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.attachitem.AudioAttachItem

/**
 * Adds the sound effect as a music-effect clip under sync (ApplyMusicEffectAction).
 */
fun VideoEditPresenter.applyMusicEffect(attachItem: AudioAttachItem) {
    syncManager.runSynced(ApplyMusicEffectAction(this, attachItem))
}
