/*
 * Serializable login response whose defaults let it be built empty; its checks read the channel
 * list and shared app state.
 */
package com.eltator.vanilla.net.model.sign

import android.text.TextUtils

import androidx.annotation.Keep

import app.info.AppInfo

import java.io.Serializable

@Keep
data class LoginResult(
    var channels: MutableList<Channel>? = mutableListOf(),
    var headPortrait: String = "",
    var nickname: String = "",
    var phone: String = "",
    var userId: String = "",
    var userToken: String = "",
    val loginOrRegister: Int = 0,
    var accountBalance: String = ""

) : Serializable {


    /**
     * True when any channel entry has code 1; a null channel list gives false, because the safe
     * call yields null.
     */
    fun isBindBilibili(): Boolean {
        return channels?.find { it.channel == 1 } != null
    }


    /**
     * Ignores this object's fields and reads shared AppInfo state, true only when tempText is
     * neither null nor empty.
     */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(AppInfo.tempText)
    }
}
