/*
 * Called as a function, it copies a transform's X, Y and Z translation into the three labels by
 * fixed index, then moves the ruler to the selected label's new value.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.translation

import app.tracking.adjust.TrackingTransform

class TranslationRefreshAdjustAction(private val fragment: TrackingTranslationFragment, private val adjust: TrackingTransform) :
    (() -> Unit) {

    private fun applyAdjust() {
        fragment.items[0].scale = adjust.translateX
        fragment.items[1].scale = adjust.translateY
        fragment.items[2].scale = adjust.translateZ
        // If nothing is selected yet, the labels still update but the ruler stays as it is.
        fragment.selectedItem?.let {
            fragment.rulerView.setProgress(it.scale, false, false)
        }
    }

    override fun invoke() {
        applyAdjust()
    }

}
