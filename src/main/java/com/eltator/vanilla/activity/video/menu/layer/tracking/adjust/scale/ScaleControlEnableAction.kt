/*
 * Called as a function, it enables or disables the scale fragment's ruler; setDisable takes the
 * inverted flag.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.scale

class ScaleControlEnableAction(private val fragment: TrackingScaleFragment, private val enable: Boolean) :
    (() -> Unit) {
    private fun applyEnable() {
        fragment.rulerView.setDisable(!enable)
    }

    override fun invoke() {
        applyEnable()
    }

}
