/*
 * Wraps a BData payload, which is never null here, with a code, message and ttl.
 */
package com.eltator.vanilla.net.model.bilibili

data class BilibiliPreUploadData(
    val code: Int,
    val `data`: BData,
    val message: String,
    val ttl: Int
)
