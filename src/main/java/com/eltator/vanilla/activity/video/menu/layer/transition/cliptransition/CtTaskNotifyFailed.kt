/*
 * Undoes transition tagging for a binding. It deletes the transition from the request's preceding
 * video when that video still carries the tag, and it unassigns the transition on every pair whose
 * preceding video still matches the tag.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.TransitionTagBinding
import com.eltator.vanilla.activity.video.menu.layer.transition.deleteTransition
import com.eltator.vanilla.activity.video.menu.layer.util.hasTransitionTag
import com.eltator.vanilla.activity.video.menu.layer.util.matchesTransitionTag

internal object CtTaskNotifyFailed: Function1<TransitionTagBinding, Unit> {
    override fun invoke(binding: TransitionTagBinding) {
        val exists = hasTransitionTag(binding.instruction, binding.request.preVideoId, binding.tag)
        if (exists) {
            binding.instruction.deleteTransition(binding.request.preVideoId)
        }

        // Pairs whose preceding video no longer matches the tag are left untouched.
        for (pair in binding.pairs) {
            if (matchesTransitionTag(binding.instruction, pair.preVideo, binding.tag)) {
                pair.preVideo.transition.unAssign()
            }
        }
    } // invoke
}
