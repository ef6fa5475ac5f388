/*
 * Wraps a reply with no paging: a response code and an optional list. Callers run checkLogin
 * first, which turns code "5111" into TokenException. They then run checkDataList, which returns
 * the list or throws EmptyException when the list is null or has no items.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.bean

import android.text.TextUtils

import androidx.annotation.Keep

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.EmptyException
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception.TokenException

/**
 * desc 无分页请求通用回包
 *
 */
@Keep
data class FavoriteListResponse<T : Any>(
    val responseCode: String,
    val result: List<T>?
){
    fun isTokenError(): Boolean {
        return TextUtils.equals(responseCode, "5111")
    }

    fun checkLogin() {
        if (isTokenError()) throw TokenException()
    }

    /**
     * A null list and an empty list both count as empty here.
     */
    fun isDataNotEmpty(): Boolean {
        return !result.isNullOrEmpty()
    }

    fun isDataEmpty(): Boolean {
        return !isDataNotEmpty()
    }

    fun checkDataList(): List<T> {
        if (isDataEmpty()) {
            throw EmptyException()
        } else {
            return result!!
        }
    }

    /**
     * This skips the empty check. It assumes result is non-null, else !! throws
     * NullPointerException; an empty list comes back as is.
     */
    fun getCheckedDataList(): List<T> {
        return result!!
    }
}
