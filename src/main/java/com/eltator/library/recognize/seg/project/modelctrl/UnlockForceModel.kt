/*
 * Releases a task's stored load latch and drops its load state; unknown task ids do nothing.
 */
package com.eltator.library.recognize.seg.project.modelctrl

import recognize.model.control.ModelControlManagerImpl

fun ModelControlManagerImpl.unlockForceModel(taskId: String) {
    val loadState2 = loadStates[taskId]
    if (loadState2 != null) {
        loadState2.latch?.countDown()
        loadStates.remove(taskId)
    }
}
