/*
 * Carries the cid, filename, upload id and upos URI nested inside BilibiliPreUploadData.
 */
package com.eltator.vanilla.net.model.bilibili

data class BData(
    val cid: Int,
    val filename: String,
    val upload_id: String,
    val upos_uri: String
)
