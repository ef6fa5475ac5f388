/*
 * Passes a login result to updateUserInfo on the shared UserDataManager instance, inside a
 * coroutine scope.
 */
package com.eltator.vanilla.activity.verification

import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.user.UserDataManager
import kotlinx.coroutines.coroutineScope

//保存用户信息
suspend fun saveUserInfo(user: LoginResult) {
    coroutineScope {
        val userDataManager = UserDataManager.instance
        userDataManager.updateUserInfo(user)
    }
}
