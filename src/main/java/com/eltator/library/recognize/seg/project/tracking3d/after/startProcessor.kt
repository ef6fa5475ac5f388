package com.eltator.library.recognize.seg.project.tracking3d.after

import kotlinx.coroutines.launch

fun Tracking3DAfterProcessor.startProcessor() {
    // Set before launching, or the receive loop would exit immediately.
    running = true
    launch {
        initInputChannel(this@startProcessor)
    }
}
