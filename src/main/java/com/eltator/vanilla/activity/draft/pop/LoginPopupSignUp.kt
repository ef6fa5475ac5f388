/*
 * Registers a user with a phone number and verification code. On success it stores the returned
 * token and user info, marks the popup as agreed and closes it. Otherwise it clears the password
 * field and shows an error toast, and any thrown error takes that path too.
 */
package com.eltator.vanilla.activity.draft.pop

import android.widget.Toast

import app.draft.popup.LoginPopup
import app.info.AppInfo
import app.core.VideoUtils
import app.core.net.ServiceFactory
import com.eltator.vanilla.R
import app.network.service.LoginApi
import com.eltator.vanilla.user.UserDataManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 注册
 */
suspend fun LoginPopup.signUp(
    phoneNum: String,
    code: String,
    notifyLoginSuccess: (() -> Unit)?
) {
    try {
        val params = mapOf(
            "channel" to 3,
            "phone" to phoneNum,
            "registerSource" to 1,
            "verifyCode" to code
        )
        val result = ServiceFactory.ApiFactory.create(LoginApi::class.java)
            .userRegister(params).result
        // Success needs both a non-null result and a non-empty token; anything else counts as a
        // failed sign-up.
        if (result != null && VideoUtils.isNotEmpty(result.userToken)) {
            AppInfo.tempText = result.userToken
            UserDataManager.instance.updateUserInfo(result)
            AppInfo.tempText = result.userToken
            agreed = true
            // The callback runs only after the token and user info have been updated, and before
            // the popup is dismissed.
            notifyLoginSuccess?.invoke()
            popupWindow!!.dismiss()
        } else {
            withContext(Dispatchers.Main) {
                passwordInput?.setText("")
                Toast.makeText(activity, R.string.login_error, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_SHORT).show()
        passwordInput?.setText("")
    }
}
