/*
 * Wraps a paged reply whose items sit in result.records, with the same check order as the unpaged
 * form. checkLogin throws TokenException for code "5111", then checkDataList returns records or
 * throws EmptyException.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import android.text.TextUtils

import androidx.annotation.Keep

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException

/**
 * desc 分页请求通用回包
 *
 */
@Keep
data class FavoritePageResponse<T : Any>(
    val responseCode: String,
    val result: FavoritePageResultResponse<T>?
){
    fun isTokenError(): Boolean {
        return TextUtils.equals(responseCode, "5111")
    }

    fun checkLogin() {
        if (isTokenError()) throw TokenException()
    }

    fun isDataNotEmpty(): Boolean {
        // Empty when result is null, records is null, or records has no items. The safe call turns
        // a null result into null, which isNullOrEmpty treats as empty.
        return !result?.records.isNullOrEmpty()
    }

    fun isDataEmpty(): Boolean {
        return !isDataNotEmpty()
    }

    fun checkDataList(): List<T> {
        if (isDataEmpty()) {
            throw EmptyException()
        } else {
            return result!!.records!!
        }
    }

    /**
     * Assumes both result and records are non-null; if either is null, !! throws
     * NullPointerException.
     */
    fun getCheckedDataList(): List<T> {
        return result!!.records!!
    }
}
