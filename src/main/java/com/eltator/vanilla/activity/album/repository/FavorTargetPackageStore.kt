/*
 * Two overloads read the current user info on the IO dispatcher and pass it to the matching saver,
 * which writes the favor package to that user's preferences.
 */
package com.eltator.vanilla.activity.album.repository

import android.app.Activity
import com.eltator.vanilla.activity.album.bean.FavorCollection
import com.eltator.vanilla.activity.album.bean.FavorMaterialResult
import com.eltator.vanilla.user.UserDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存偏好收藏的材料包和材料
 */
suspend fun saveFavorPackage(activity: Activity, favorCollection: FavorCollection) {
    withContext(Dispatchers.IO) {
        // collect suspends until the user-info flow completes, so the caller resumes only after it
        // ends.
        UserDataManager.instance.readUserInfo().collect(FavorCollectionSaver(activity, favorCollection))
    }
}
suspend fun saveFavorPackage(activity: Activity, favorMaterialResult: FavorMaterialResult) {
    withContext(Dispatchers.IO) {
        UserDataManager.instance.readUserInfo().collect(FavorMaterialSaver(activity, favorMaterialResult))
    }
}
