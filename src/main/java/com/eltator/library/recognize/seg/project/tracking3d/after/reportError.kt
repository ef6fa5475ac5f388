/*
 * Reports a failed task to the listener in its preInfo, with its labels and the exception wrapped
 * in a Throwable, then releases the task.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import app.tracking.model.TrackingEngineResult

/**
 * 报错回调
 * */
fun TrackingAfterProcessor.reportError(engineResult: TrackingEngineResult, exception: Exception) {
    engineResult.preResult.preInfo.let {
        it.listener.onError(it.labels, Throwable(exception))
    }
    releaseTask(engineResult)
}
