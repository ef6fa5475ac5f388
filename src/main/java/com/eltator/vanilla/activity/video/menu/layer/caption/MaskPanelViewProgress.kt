package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.mask.menu.MaskPanelView

/**
 * Shows a model-download stage on the mask panel with no percentage: 0 started, 1 failed,
 * 2 finished, 3 not supported on this device.
 */
fun MaskPanelView.invokeWithOptionalIndex(state: Int) {
    updateProgress(state, 0)
}
