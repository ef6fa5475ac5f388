/*
 * Reports a finished task to its listener with the source path, result path, labels, linked update
 * frames and imprecise flag, then releases the task.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import app.tracking.model.TrackingEngineResult

/**
 * 任务成功回调
 * */
fun TrackingAfterProcessor.reportSuccess(engineResult: TrackingEngineResult, resultPath: String) {
    engineResult.preResult.preInfo.let {
        it.listener.onSuccess(it.path, resultPath, it.labels, engineResult.linkedUpdateFrames, engineResult.imprecise)
    }
    releaseTask(engineResult)
}
