/*
 * Wraps a reply that carries one object of type T, or none, next to its response code.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import android.text.TextUtils

import androidx.annotation.Keep

/**
 * desc 通用请求回包
 *
 */
@Keep
data class FavoriteResponse<T : Any>(
    val responseCode: String,//5111：token错误
    val result: T?,
){
    /**
     * Only the code is checked, so result may still be null when this returns false.
     */
    fun isTokenError(): Boolean {
        return TextUtils.equals(responseCode, "5111")
    }
}
