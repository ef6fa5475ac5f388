/*
 * Holds one favorited sticker package as the server sends it: author, cover, counts and flags.
 * convert turns it into the FavoritePkgListModel that the list layer works with.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import androidx.annotation.Keep

import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.FavoritePkgListModel

/**
 * desc 收藏的表情包回包
 *
 */
@Keep
data class FavoritePkgResponse(
    val collectType: Int,
    val privacy: Int,
    val resourceAuthorHeadPortrait: String,
    val resourceAuthorName: String,
    val materialCount: Int,
    val resourceCoverUrl: String,
    val resourceId: String,
    val resourceName: String,
) {
    /**
     * Builds the model from this whole response object, not from chosen fields.
     */
    fun convert() = FavoritePkgListModel(this)
}
