/*
 * Serializable pair of a numeric channel code and an optional open id.
 */
package com.eltator.vanilla.net.model.sign

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Channel(val channel: Int, val openId: String?) : Serializable
