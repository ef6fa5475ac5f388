/*
 * Undoable keyframe deletion that mirrors KeyFrameAddOp: next deletes the keyframe that the clip
 * in `from` holds at timestamp, and prev re-adds the one that the clip in `to` holds there.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.keyframe.IKeyFrameClip
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class KeyFrameDelOp(clip: Clip, private val timestamp: Long) : BaseOp() {
    /**
     * Only the id is stored, and the clip is found in the given Record on every replay.
     */
    private val clipId: String = clip.id

    override fun getDescription(): String {
        return "$clipId;$timestamp"
    }

    override fun getHint(): String {
        return AppUtils.sAppContext.getString(R.string.keyframe_del_op)
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = from.getClip(clipId)
        // The cast and the !! throw if the clip lacks keyframe support or has no keyframe at
        // timestamp.
        val keyFrame = (clip as IKeyFrameClip).getExistsKeyFrameInternal(timestamp)
        videoOp.delKeyFrame(clip, timestamp, keyFrame!!)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = to.getClip(clipId)
        val keyFrame = (clip as IKeyFrameClip).getExistsKeyFrameInternal(timestamp)
        videoOp.addKeyFrame(clip, timestamp, keyFrame!!)
    }
}
