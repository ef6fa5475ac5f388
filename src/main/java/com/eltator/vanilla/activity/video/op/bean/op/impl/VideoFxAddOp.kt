/*
 * Undoable addition of a video-effect clip: next adds the clip with the inherited id from the `to`
 * Record into its track there, and prev deletes the clip with that id from `from`.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.VideoFxTrack
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class VideoFxAddOp(clip: VideoFxClip) : BaseOp(clip) {
    /**
     * Computed once at construction, so later edits to the clip do not change it.
     */
    val mDescription: String = clip.toDescription()

    override fun getDescription(): String {
        return mDescription
    }

    override fun getHint(): String {
        return AppUtils.sAppContext.getString(R.string.vanilla_hint_vfx_add) + mClipName
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        val newClip = to.getClip(id) as VideoFxClip
        videoOp.addVideoFxClip(to.getTrack(newClip) as VideoFxTrack, newClip)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        videoOp.delete(from.getClip(id), true)
    }
}
