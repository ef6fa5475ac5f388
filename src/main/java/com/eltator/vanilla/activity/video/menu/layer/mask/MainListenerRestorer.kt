package com.eltator.vanilla.activity.video.menu.layer.mask

import app.colorpicker.MaskPlayer

/**
 * Given to a newly shown mask fragment: once it is ready, the fragment it replaced is released
 * (its play position goes back to the main player) and removed shortly after.
 */
class MainListenerRestorer(
    private val lastFragment: MaskPlayer,
    private val layer: MaskLayer
) : MaskPlayer.MaskHost {
    override fun onDone() {
        layer.releaseFragment(lastFragment, true)
    }
}
