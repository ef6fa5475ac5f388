/*
 * Undoable keyframe addition: next hands the editor the keyframe that the clip in `to` holds at
 * internalTimeStamp, and prev removes the one that the clip in `from` holds there.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl

import app.core.AppUtils
import app.video.effect.TimelineEditor
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.keyframe.IKeyFrameClip
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.BaseOp

class KeyFrameAddOp(clip: Clip, private val internalTimeStamp: Long) : BaseOp() {
    /**
     * Only the id is kept, so each replay looks the clip up again in the Record it is given.
     */
    private val clipId: String = clip.id

    override fun getDescription(): String {
        // For example, clip "c1" at 1500 gives "c1;1500".
        return "$clipId;$internalTimeStamp"
    }

    override fun getHint(): String {
        return AppUtils.sAppContext.getString(R.string.keyframe_add_op)
    }

    override fun next(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = to.getClip(clipId)
        // Throws if the clip is not an IKeyFrameClip or has no keyframe at this timestamp.
        val keyFrame = (clip as IKeyFrameClip).getExistsKeyFrameInternal(internalTimeStamp)
        videoOp.addKeyFrame(clip, internalTimeStamp, keyFrame!!)
    }

    override fun prev(videoOp: TimelineEditor, from: Record, to: Record) {
        val clip = from.getClip(clipId)
        val keyFrame = (clip as IKeyFrameClip).getExistsKeyFrameInternal(internalTimeStamp)
        videoOp.delKeyFrame(clip, internalTimeStamp, keyFrame!!)
    }
}
