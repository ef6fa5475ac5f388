package com.eltator.vanilla.activity.video.menu.layer.transition.cliptransition

internal class CtTaskManagerTargetCollector(private val result: ArrayList<TransitionTagBinding>) :
    Function1<CtTask, Unit> {
    override fun invoke(maskTask: CtTask) {
        // Collected locally first, so result grows only by a whole batch from one task.
        val list = ArrayList<TransitionTagBinding>()
        maskTask.forEachRequest { list.add(it) }
        result.addAll(list)
    } // invoke
}
