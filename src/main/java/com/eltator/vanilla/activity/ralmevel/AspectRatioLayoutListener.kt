/*
 * One-shot pre-draw listener that sets the layout's height to 16:9 of its measured width. For
 * example, a width of 1080 gives 607 through integer division.
 */
package com.eltator.vanilla.activity.ralmevel

import android.view.ViewTreeObserver
import com.eltator.vanilla.widget.BanTouchFrameLayout

class AspectRatioLayoutListener(
    private val layout: BanTouchFrameLayout
): ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        layout.viewTreeObserver.removeOnPreDrawListener(this)
        val params = layout.layoutParams
        params.height = layout.measuredWidth * 9 / 16
        layout.layoutParams = params
        // Returning false cancels the current frame, so the view is drawn again at the new height.
        return false
    }
}
