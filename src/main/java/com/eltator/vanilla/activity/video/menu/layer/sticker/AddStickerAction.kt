/*
 * Creates a sticker clip starting at inPoint and lasting duration. It then registers the sticker
 * with playback, the seek presenter's track list and opManager, in that order, pulses it, and
 * returns the Sticker.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker

import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.track.PasterTrack
import app.video.edit.action.VideoEditPresenter

internal class AddStickerAction constructor(private val presenter: VideoEditPresenter, val inPoint: Long,
                                            val duration: Long, private val uuid: String,
                                            private val stickerPath: String, private val licPath: String?,
                                            private val iconPath: String?, private val resourceId: String?) : () -> Sticker {
    override fun invoke(): Sticker {
        //添加Sticker
        val trackClipSet = presenter.seekPresenter.createStickerClip(inPoint, duration)
        // Both casts throw ClassCastException if createStickerClip returns a different clip or
        // track type.
        val sticker = trackClipSet.clip as Sticker
        val pasterTrack = trackClipSet.track as PasterTrack
        presenter.playbackController
                .addSticker(presenter.seekPresenter.trackList, pasterTrack, sticker, uuid, stickerPath, licPath, iconPath, resourceId)
        presenter.seekPresenter.insertSticker(sticker, false)
        //注册贴纸操作
        presenter.opManager.addSticker(sticker)
        //触发pulse
        presenter.pulseClipMatrix(sticker, true)
        return sticker
    }
}
