/*
 * Applies a RalmeVelMode to the drag-select helper. MULTI sizes the helper to its host view's
 * height and moves it to state 1; every other mode deactivates it.
 */
package com.eltator.vanilla.activity.ralmevel

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode
import com.eltator.vanilla.activity.ralmevel.slide.DragSelectTouchHelper

class RalmeVelModeHandler(
    private val slideHelper: DragSelectTouchHelper
): (RalmeVelMode) -> Unit {
    override fun invoke(mode: RalmeVelMode) {
        if (mode == RalmeVelMode.MULTI) {
            slideHelper.hostView?.height?.let { slideHelper.initWithHeight(it) }
            // The transition is reported before the assignment, so it receives the old state
            // together with the new one.
            DragSelectTouchHelper.StateTransition.onTransition(slideHelper.slideState, 1)
            slideHelper.slideState = 1
        } else {
            slideHelper.deactivate()
        }
    }
}
