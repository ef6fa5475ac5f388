/*
 * Starts the processor's input loop in the processor's own coroutine scope.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import kotlinx.coroutines.launch

fun TrackingAfterProcessor.startProcessor() {
    // Set before launch, because the loop exits at once while running is false.
    running = true
    launch {
        initInputChannel(this@startProcessor)
    }
}
