/*
 * Pairs an access token with a client id; either may be null.
 */
package com.eltator.vanilla.net.model.bilibili

data class BilibiliAuth(
    val accessToken: String?,
    val clientId: String?
)
