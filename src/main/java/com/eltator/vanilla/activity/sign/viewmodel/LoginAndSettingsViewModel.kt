package com.eltator.vanilla.activity.sign.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.net.ServiceFactory
import app.info.AppInfo
import app.network.service.LoginApi
import app.util.weakref.WeakRefDeduper
import app.video.util.postEventValue
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.user.UserDataManager
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * State of the account and settings screen (LoginActivity) and of the sign-in screen: the signed-in
 * user shown in the header, the cache size and version rows, and the sign-in events.
 */
class LoginAndSettingsViewModel(app: Application) : AndroidViewModel(app) {

    /** Jobs started for this screen; they are cancelled when the view model is cleared. */
    @JvmField
    val jobs: MutableList<Job> = mutableListOf()

    /** The user last handled, or null while nobody is signed in. */
    @JvmField
    var loginResult: LoginResult? = null

    val userNameField = ObservableField<String>()
    val avatarUrlField = ObservableField<String>("")
    val hasTokenField = ObservableField<Boolean>(false)
    val cacheSizeField = ObservableField<String>()

    @JvmField
    val versionField = lazy { ObservableField<String>(AppInfo.APP_VERSION) }

    /** A signed-in user whose account has no phone yet: the phone must be verified first. */
    val needRegistLiveData = MutableLiveData<WeakRefDeduper<LoginResult>>()

    /** A user who has just registered: the profile screen follows. */
    val registerSuccessLiveData = MutableLiveData<WeakRefDeduper<LoginResult>>()

    /** Every user handled by handleLoginResult. */
    val loginSuccessLiveData = MutableLiveData<WeakRefDeduper<LoginResult>>()

    /** Bytes of all files under the folder, sub-folders included. */
    fun calculateCacheSize(dir: File): Long {
        if (dir.isFile) return dir.length()
        return dir.listFiles()?.sumOf { calculateCacheSize(it) } ?: 0L
    }

    /** Shows the user in the header and remembers it for the permission and profile routes. */
    fun handleLoginResult(result: LoginResult) {
        loginResult = result
        userNameField.set(result.nickname)
        avatarUrlField.set(result.headPortrait)
        hasTokenField.set(result.userToken.isNotEmpty())
        loginSuccessLiveData.postEventValue(result)
    }

    fun saveUserInfo(result: LoginResult) {
        jobs.add(viewModelScope.launch {
            UserDataManager.instance.updateUserInfo(result)
        })
    }

    /**
     * Exchanges an OAuth code of the given channel for the user. An account without a phone goes
     * to phone verification; otherwise the user is shown and stored, and a new one goes on to the
     * profile screen.
     */
    fun queryLogin(code: String, channel: Int) {
        jobs.add(viewModelScope.launch {
            try {
                val params = mapOf<String, Any>("code" to code, "channel" to channel)
                val response = ServiceFactory.create(LoginApi::class.java).queryLogin(params)
                val result = response.result
                if (!response.success() || result == null) return@launch
                if (result.phone.isEmpty()) {
                    needRegistLiveData.postEventValue(result)
                    return@launch
                }
                handleLoginResult(result)
                UserDataManager.instance.updateUserInfo(result)
                if (result.loginOrRegister == 1) {
                    registerSuccessLiveData.postEventValue(result)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /** Deletes the app's internal and external caches. */
    suspend fun clearCache() {
        val app = getApplication<Application>()
        app.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        app.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        cacheSizeField.set("0Mb")
    }

    /** Signs the user out: the stored user and the token are cleared and the header reset. */
    suspend fun logOut() {
        UserDataManager.instance.logout()
        AppInfo.tempText = ""
        loginResult = null
        userNameField.set("")
        avatarUrlField.set("")
        hasTokenField.set(false)
    }

    override fun onCleared() {
        super.onCleared()
        jobs.forEach { it.cancel() }
    }
}
