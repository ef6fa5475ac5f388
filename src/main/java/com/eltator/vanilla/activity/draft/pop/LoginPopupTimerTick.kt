/*
 * Updates the popup's countdown text with the whole seconds left on each tick.
 */
package com.eltator.vanilla.activity.draft.pop

import app.draft.popup.LoginPopup
import com.eltator.vanilla.R

/**
 * [LoginPopup] 中使用到
 */
class LoginPopupTimerTick(private val popup: LoginPopup) : ((Long) -> Unit) {
    override fun invoke(millisUntilFinished: Long) {
        // The update is posted to the popup view's thread, and division floors, so 4500 ms shows
        // 4.
        popup.popupView?.post {
            popup.descView?.text = popup.activity.getString(R.string.login_popup_desc, millisUntilFinished / 1000)
        }
    }
}
