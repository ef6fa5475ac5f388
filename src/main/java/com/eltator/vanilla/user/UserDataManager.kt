/*
 * Keeps the signed-in user's profile in a DataStore of UserProto.LocalUser records and converts
 * between those records and LoginResult objects. Each write replaces fields through toBuilder
 * inside updateData, so each change is applied as one update of the stored record. Reads map the
 * stored record to LoginResult, either as a flow that keeps emitting or as a single first value.
 * An IOException while reading is replaced by the default record, so callers get empty fields
 * instead of an error. The login check in requireLogin looks at AppInfo.tempText, not at the
 * stored token.
 */
package com.eltator.vanilla.user

import android.content.Context
import androidx.activity.ComponentActivity
import app.core.VideoUtils
import app.draft.popup.LoginPopup
import app.info.AppInfo
import app.user.store.userDataStore
import com.eltator.vanilla.UserProto
import com.eltator.vanilla.net.model.sign.Channel
import com.eltator.vanilla.net.model.sign.LoginResult
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * 用于管理用户是否登录的工具类
 */
class UserDataManager(private val app: Context) {

    /**
     * Clears the identity fields and the binding, but accountBalance and loginOrRegister keep
     * their stored values.
     */
    suspend fun logout() {
        app.userDataStore.updateData { userRecord ->
            userRecord.toBuilder()
                .setUserToken("")
                .setHeadPortrait("")
                .setNickName("")
                .setPhone("")
                .setUserId("")
                .setIsBindBilibili(false)
                .setOpenId("")
                .build()
        }
    }

    /**
     * 获取用户信息
     */
    fun readUserInfo(): Flow<LoginResult> {
        // The flow emits again on each store change, so collectors also see later logins and
        // logouts.
        return app.userDataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    // The default record maps to a LoginResult with empty strings; any other
                    // exception still reaches the collector.
                    emit(UserProto.LocalUser.getDefaultInstance())
                } else {
                    throw exception
                }
            }.map {
                return@map LoginResult(
                    headPortrait = it.headPortrait,
                    nickname = it.nickName,
                    phone = it.phone,
                    userId = it.userId,
                    userToken = it.userToken,
                    loginOrRegister = it.loginOrRegister,
                    accountBalance = it.accountBalance,
                ).apply {
                    // channels is only set when the bind flag is true, and then it holds one entry
                    // with channel 1 and the stored openId.
                    if (it.isBindBilibili) {
                        channels = mutableListOf(Channel(channel = 1, openId = it.openId))
                    }
                }
            }
    }

    /**
     * 同步获取用户信息
     */
    suspend fun readUserInfoSync() = coroutineScope {
        // Unlike readUserInfo, this mapping leaves out loginOrRegister, accountBalance and
        // channels; first() suspends until one record arrives and then stops collecting.
        return@coroutineScope app.userDataStore.data.catch { exception ->
            if (exception is IOException) {
                emit(UserProto.LocalUser.getDefaultInstance())
            } else {
                throw exception
            }
        }.map {
            return@map LoginResult(
                headPortrait = it.headPortrait,
                nickname = it.nickName,
                phone = it.phone,
                userId = it.userId,
                userToken = it.userToken,
            )
        }.first()
    }

    private suspend fun readUserId() = app.userDataStore.data.first()

    /**
     * 更新用户信息
     */
    suspend fun updateUserInfo(result: LoginResult) {
        app.userDataStore.updateData { userRecord ->
            if (result.userToken.isNullOrEmpty()) {
                if (!AppInfo.tempText.isNullOrEmpty()) {
                    result.userToken = AppInfo.tempText
                }
            }
            var isBindBilibili = false
            var openId: String? = ""
            // Only the first channel counts; for example, channels [Channel(2, "x")] stores openId
            // "x" with isBindBilibili false.
            if (!result.channels.isNullOrEmpty()) {
                openId = result.channels!![0].openId.toString()
                isBindBilibili = result.channels!![0].channel == 1
            }
            userRecord.toBuilder()
                .setUserToken(
                    result.userToken ?: ""
                )
                .setHeadPortrait(result.headPortrait ?: "")
                .setNickName(result.nickname ?: "")
                .setPhone(result.phone ?: "")
                .setUserId(result.userId ?: "")
                .setIsBindBilibili(isBindBilibili)
                .setOpenId(openId)
                .setAccountBalance(result.accountBalance ?: "")
                .setLoginOrRegister(result.loginOrRegister)
                .build()
        }
    }

    /**
     * 更新用户的Token
     */
    suspend fun updateUserToken(token: String?) {
        // Stores the new token and clears the profile and binding, while phone, accountBalance and
        // loginOrRegister stay as stored.
        app.userDataStore.updateData { userRecord ->
            userRecord.toBuilder()
                .setUserToken(token)
                .setHeadPortrait("")
                .setNickName("")
                .setIsBindBilibili(false)
                .setOpenId("")
                .setUserId("")
                .build()
        }
    }

    companion object {
        //懒汉式
        val instance: UserDataManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built once, on first access, from VideoUtils.sAppContext, so that context must be
            // set before instance is read.
            UserDataManager(VideoUtils.sAppContext)
        }

        /**
         * Returns true when AppInfo.tempText is non-empty; otherwise it shows the login popup and
         * returns false, so the caller should stop the guarded action.
         */
        fun requireLogin(activity: ComponentActivity): Boolean {
            if (AppInfo.tempText.isNullOrEmpty()) {
                // 需要登录
                val popup = LoginPopup(activity)
                popup.showPopup()
                return false
            }
            return true
        }
    }
}
