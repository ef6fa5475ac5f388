/*
 * Undoable overlay change that does the same work in both directions: the editor reapplies
 * overlays for the listed clips as they stand in the `to` Record.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class OverlayOp(private val mClipIds: List<String>) : BaseOp() {

    override fun getDescription(): String {
        // Always "OverlayOp", so the description is the same for every instance.
        return OverlayOp::class.java.simpleName
    }

    override fun getHint(): String {
        return AppUtils.sAppContext.getString(R.string.overlay)
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        handle(videoOp, from, to)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        handle(videoOp, from, to)
    }

    private fun handle(videoOp: TimelineEditor, from: Record, to: Record) {
        // Ids map, in list order, to clips from `to`. Each must be a Video, or the cast throws.
        val clips = mClipIds.map {
            to.getClip(it) as Video
        }
        videoOp.applyOverlays(clips)
    }
}
