/*
 * Undoable change to a tracking attachment. Both next and prev reset the tracking 3D stickers of
 * the video with trackingItemId as found in the `to` Record, so undo and redo take the same
 * action.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class TrackingAttachChangedOp(val trackingItemId:String, val trackingStickerId:String?,val toast:String) : BaseOp(){
    var instanceIndex:Int = -1

    override fun getDescription(): String {
        return "TrackingAttachChange"
    }

    override fun getHint(): String {
        // A blank toast, whether empty or whitespace only, falls back to the string resource.
        return if (toast.isBlank()) AppUtils.getString(R.string.tracking_adsorb) else toast
    }

    override fun getTrackMasterId(): String {
        return trackingItemId
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        // The cast throws unless the clip is a Video.
        val clip = to.getClip(trackingItemId)
        videoOp.resetTracking3DStickers(clip as Video)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = to.getClip(trackingItemId)
        videoOp.resetTracking3DStickers(clip as Video)
    }
}
