/*
 * Holds one page of records with a total count and a time string.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import androidx.annotation.Keep

@Keep
data class FavoritePageResultResponse<T : Any>(
    val total: Int,
    val records: List<T>?,
    val time:String
)
