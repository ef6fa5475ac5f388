/*
 * Holds a code, message and ttl, plus a Cover that may be null.
 */
package com.eltator.vanilla.net.model.bilibili

data class BilibiliUploadCoverResult(
    val code: Int,
    val `data`: Cover?,
    val message: String,
    val ttl: Int
)
