/*
 * Holds a single url string, carried as the data of BilibiliUploadCoverResult.
 */
package com.eltator.vanilla.net.model.bilibili

data class Cover(
    val url: String
)
