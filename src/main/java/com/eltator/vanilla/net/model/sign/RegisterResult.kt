/*
 * Serializable registration response with no defaults, where the channel list and user token may
 * be null.
 */
package com.eltator.vanilla.net.model.sign

import java.io.Serializable

data class RegisterResult(
    val channels: List<Channel>?,
    val headPortrait: String,
    val nickname: String,
    val phone: String,
    val userId: String,
    val userToken: String?
) : Serializable
