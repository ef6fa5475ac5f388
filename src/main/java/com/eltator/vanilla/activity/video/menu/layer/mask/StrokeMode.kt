package com.eltator.vanilla.activity.video.menu.layer.mask

/** What a one-finger stroke on the mask edit view does: nothing, paint the mask, or erase it. */
enum class StrokeMode {
    NONE, PEN, ERASER
}
