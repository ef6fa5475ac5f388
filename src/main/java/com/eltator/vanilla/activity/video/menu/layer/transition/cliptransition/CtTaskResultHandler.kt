/*
 * Applies a finished result image to every transition still tagged for a binding. One random UUID
 * is shared as the clip id by the request's video and by all matched pairs. Each matched pair gets
 * a new clip on its transition track. Its transition is linked to that id, its tag is cleared, and
 * an IN animation is built from the transition's resources. Finally, the layer replays the
 * transition range if it reports a change.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.TransitionTagBinding
import com.eltator.library.video.bean.Anime
import app.transition.menu.TransitionLayer
import com.eltator.vanilla.activity.video.menu.layer.transition.applyTransitionClip
import com.eltator.vanilla.activity.video.menu.layer.util.createTransitionClip
import com.eltator.vanilla.activity.video.menu.layer.util.hasTransitionTag
import com.eltator.vanilla.activity.video.menu.layer.util.matchesTransitionTag
import com.eltator.vanilla.activity.video.menu.layer.util.playTransitionRange
import java.io.File
import java.util.UUID

/**
 * 用结果图片为匹配的转场生成转场片段
 */
internal class CtTaskResultHandler(private val resultPath: String) : Function1<TransitionTagBinding, Unit> {
    override fun invoke(binding: TransitionTagBinding) {
        val p = resultPath
        val id = UUID.randomUUID().toString()
        val exists = hasTransitionTag(binding.instruction, binding.request.preVideoId, binding.tag)
        if (exists) {
            binding.instruction.applyTransitionClip(binding.request.preVideoId, p, id)
        }
        for (pair in binding.pairs) {
            if (matchesTransitionTag(binding.instruction, pair.preVideo, binding.tag)) {
                val from = pair.preVideo
                val to = pair.nextVideo
                val t = from.transition
                val track = pair.transitionTrack
                val clip = binding.instruction.createTransitionClip(from, to, p, t.duration, id)
                t.transitionClipId = id
                t.transitionTag = null
                track.addClip(clip)
                // File(t.uuidResPath).parent yields the directory holding the resource, or null if
                // the path has no parent part.
                val inAnim = Anime(
                    t.serverId,
                    t.uuid,
                    File(t.uuidResPath).parent,
                    t.uuidLicPath,
                    t.uuidResPath,
                    Anime.toTypeInt(Anime.TYPE.IN),
                    t.duration,
                    clip.playDuration,
                    false
                )
                clip.combinAnim.inAnim = inAnim
            }
        }

        val cb = binding.callback
        // A replay happens only when the request's own video carried the tag and a callback
        // exists. A callback that is not a TransitionLayer.Callback throws ClassCastException, and
        // preVideo must be non-null when transitionChanged is set.
        if (exists && cb != null) {
            val mTransitionLayer = (cb as TransitionLayer.Callback).layer
            if (mTransitionLayer.transitionChanged) {
                mTransitionLayer.mInstruction.playTransitionRange(
                    true,
                    true,
                    mTransitionLayer.preVideo!!.transition
                )
            }
        }
    } // invoke
}
