/*
 * Receives engine results from the processor's input channel while it runs and handles each one
 * concurrently.
 */
package com.eltator.library.recognize.seg.project.tracking3d.after

import app.tracking.render.TrackingAfterProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 监听Channel
 * */
suspend fun CoroutineScope.initInputChannel(processor: TrackingAfterProcessor) {
    // running is checked only after each receive, so a receive already waiting on an empty channel
    // ends only by cancellation.
    while (processor.running) {
        val engineResult = processor.inputChannel.receive()
        // Each result gets its own child coroutine, so the loop can receive the next one at once.
        launch {
            processor.process(engineResult)
        }
    }
}
