/*
 * Function that gathers every TransitionTagBinding a MaskSegTask yields through forEachRequest and
 * appends them to the caller's result list.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

import app.transition.cache.MaskSegTask
import app.transition.cache.TransitionTagBinding

internal class CtTaskManagerTargetCollector(private val result: ArrayList<TransitionTagBinding>) :
    Function1<MaskSegTask, Unit> {
    override fun invoke(maskTask: MaskSegTask) {
        val list = ArrayList<TransitionTagBinding>()
        maskTask.forEachRequest { list.add(it) }
        result.addAll(list)
    } // invoke
}
