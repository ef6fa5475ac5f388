/*
 * Serializable registration request with channel and source codes, optional open id, phone and
 * verification code, and editable avatar and nickname.
 */
package com.eltator.vanilla.net.model.sign

import java.io.Serializable

data class UserRegister(
    val channel: Int,
    var headPortrait: String?,
    var nickname: String?,
    val openId: String?,
    val phone: String?,
    val registerSource: Int,
    val verifyCode: String?
) : Serializable
