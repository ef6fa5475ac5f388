/*
 * Extension functions that start and stop a loop moving items from the processor's input channel
 * through process to its output channel.
 */
package com.eltator.library.recognize.seg.project.tracking3d.pre

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tracking.pipeline.pre.TrackingPreProcessor

fun TrackingPreProcessor.init() {
    launch {
        cancelled = true
        initInputChannel()
    }
}

fun TrackingPreProcessor.initInputChannel() {
    launch {
        // The loop runs while cancelled is true, which init sets and release clears.
        while (cancelled) {
            val inputInfo = inputChannel.receive()
            val outputInfo = process(inputInfo)
            outputChannel.send(outputInfo)
        }
    }
}

fun TrackingPreProcessor.release() {
    launch {
        cancelled = false
        this@release.cancel()
        context.shutdown()
    }
}
