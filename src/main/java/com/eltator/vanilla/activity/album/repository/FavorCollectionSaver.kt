/*
 * Acts as a collector for the user-info flow: for each emitted login with a non-empty user id, it
 * writes the collection's id and name to per-user preference keys.
 */
package com.eltator.vanilla.activity.album.repository

import android.app.Activity
import app.util.store.PreferenceStore
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.net.model.sign.LoginResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 保存偏好收藏的材料集
 */
class FavorCollectionSaver(
    private val activity: Activity,
    private val collection: FavorCollection
) : FlowCollector<LoginResult> {
    override suspend fun emit(value: LoginResult) {
        // 仅在有有效用户登录的情况下更新
        if(value.userId.isNotEmpty()) {
            // Keys are scoped by user, e.g. userId "42" gives "{42}favor_package_id".
            var key = String.format("{%s}%s", value.userId, "favor_package_id")
            PreferenceStore.getInstance(activity).putString(key, collection.resourceId)
            key = String.format("{%s}%s", value.userId, "favor_package_name")
            PreferenceStore.getInstance(activity).putString(key, collection.resourceName)
        }
    }
}
