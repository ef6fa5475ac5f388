package com.eltator.vanilla.activity.video.menu.layer.mask

/** How many fingers drive the current gesture of the mask edit and colour-picker views. */
enum class TouchMode {
    NONE, SINGLE, DOUBLE
}
