/*
 * Called as a function, it enables or disables the ruler, sets the label list to half alpha while
 * disabled, and rebinds all rows so they redraw.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.translation

class TranslationControlEnableAction(
    private val fragment: TrackingTranslationFragment,
    private val enable: Boolean
) : (() -> Unit) {

    private fun applyEnable() {
        fragment.rulerView.setDisable(!enable)
        fragment.menusView.alpha = if (enable) 1f else 0.5f
        fragment.menusView.adapter?.notifyItemRangeChanged(0, fragment.items.size)
    }

    override fun invoke() {
        applyEnable()
    }

}
