/*
 * Shuts down the shared audio preview player when the editor fires its release callback, then
 * tells the current listener that playback is complete.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer

import album.selection.AudioPreviewPlayer
import app.editor.clip.action.EditCallbackItem

class ReleaseObserver : EditCallbackItem {
    override fun release() {
        AudioPreviewPlayer.player?.let {
            it.setOnPreparedListener(null)
            it.setOnCompletionListener(null)
            it.release()
        }
        AudioPreviewPlayer.player = null
        AudioPreviewPlayer.listener?.onComplete()
        AudioPreviewPlayer.listener = null
    }
}
