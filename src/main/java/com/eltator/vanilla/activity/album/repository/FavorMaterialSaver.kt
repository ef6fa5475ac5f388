/*
 * Collector for the user-info flow that, for each emitted login with a non-empty user id, writes
 * the favor material result's package id and name to per-user preference keys.
 */
package com.eltator.vanilla.activity.album.repository

import android.app.Activity
import app.util.store.PreferenceStore
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult
import com.eltator.vanilla.net.model.sign.LoginResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存偏好收藏的材料
 */
class FavorMaterialSaver(
    private val activity: Activity,
    private val result: FavorMaterialResult
) : FlowCollector<LoginResult> {
    override suspend fun emit(value: LoginResult) {
        // 仅在有有效用户登录的情况下更新
        if(value.userId.isNotEmpty()) {
            // These are the same keys the collection saver writes, so whichever saver runs last
            // wins.
            var key = String.format("{%s}%s", value.userId, "favor_package_id")
            PreferenceStore.getInstance(activity).putString(key, result.packageId)
            key = String.format("{%s}%s", value.userId, "favor_package_name")
            PreferenceStore.getInstance(activity).putString(key, result.name)
        }
    }
}
