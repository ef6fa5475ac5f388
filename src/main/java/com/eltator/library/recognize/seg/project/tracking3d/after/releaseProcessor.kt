package com.eltator.library.recognize.seg.project.tracking3d.after

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

fun CoroutineScope.releaseProcessor(processor: Tracking3DAfterProcessor) {
    // Cleared first so the loop stops; cancel ends any pending receive.
    processor.running = false
    this.cancel()
    processor.executor.shutdown()
}
