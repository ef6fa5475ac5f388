/*
 * Stops the processor by clearing running, cancelling this scope and its child coroutines, then
 * shutting the context down.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun CoroutineScope.releaseProcessor(processor: TrackingAfterProcessor) {
    processor.running = false
    this.cancel()
    processor.context.shutdown()
}
