package com.eltator.library.recognize.seg.project.tracking3d.pre

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class Tracking3DPreProcessor : CoroutineScope {

    fun init() {
        launch {
            cancelled = true
            initInputChannel()
        }
    }

    fun initInputChannel() {
        launch {
            // Loops while cancelled is true. release sets it false and cancels this scope.
            while (cancelled) {
                // Suspends until input arrives.
                val inputInfo = inputChannel.receive()
                val outputInfo = process(inputInfo)
                outputChannel.send(outputInfo)
            }
        }
    }

    fun release() {
        launch {
            cancelled = false
            cancel()
            executor.shutdown()
        }
    }

}
