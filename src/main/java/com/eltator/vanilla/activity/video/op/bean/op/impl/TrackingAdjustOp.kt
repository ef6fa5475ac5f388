/*
 * Undoable tracking adjustment whose next and prev do the same thing: look up the video with
 * videoId in the `to` Record and have the editor reset its tracking 3D stickers.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class TrackingAdjustOp(private val videoId:String) : BaseOp() {

    override fun getDescription(): String {
        return "TrackingAdjust"
    }

    override fun getHint(): String {
        return AppUtils.getString(R.string.tracking_adjust)
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = to.getClip(videoId)
        // Throws unless that clip is a Video.
        videoOp.resetTracking3DStickers(clip as Video)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = to.getClip(videoId)
        videoOp.resetTracking3DStickers(clip as Video)
    }
}
