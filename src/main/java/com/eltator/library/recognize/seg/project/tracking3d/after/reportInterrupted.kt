/*
 * Reports a manual interruption to the task's listener as an error with a fixed message and its
 * labels, then releases the task.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import app.tracking.model.TrackingEngineResult

/**
 * 人为中断
 * */
fun TrackingAfterProcessor.reportInterrupted(engineResult: TrackingEngineResult) {
    engineResult.preResult.preInfo.let {
        it.listener.onError(it.labels, Throwable("isInterrupted = true"))
    }
    releaseTask(engineResult)
}
