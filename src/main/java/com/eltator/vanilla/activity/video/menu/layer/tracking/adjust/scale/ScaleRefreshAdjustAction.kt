/*
 * Called as a function, it writes the fragment's stored currentProgress back onto its ruler, so it
 * must run after initViews.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.scale

class ScaleRefreshAdjustAction(private val fragment: TrackingScaleFragment) : (() -> Unit) {

    private fun applyProgress() {
        fragment.rulerView.setProgress(fragment.currentProgress, false, false)
    }

    override fun invoke() {
        applyProgress()
    }
}
