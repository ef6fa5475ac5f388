/*
 * Ends the countdown by hiding the countdown text, showing the title and making the click area
 * tappable again.
 */
package com.eltator.vanilla.activity.draft.pop

import androidx.core.view.isVisible
import app.draft.popup.LoginPopup

/**
 * [LoginPopup] 中使用到
 */
class LoginPopupTimerFinished(private val popup: LoginPopup) : (() -> Unit) {
    override fun invoke() {
        popup.descView?.isVisible = false
        popup.titleView?.isVisible = true
        popup.clickLayout?.isClickable = true
    }
}
