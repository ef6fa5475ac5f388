/*
 * Backs a user-profile setup screen. It holds observable profile fields, saves the nickname and
 * avatar URL to the server, and uploads a new avatar image to object storage. updateInfo reports
 * its outcome through updateSuccessLiveData. startUpdateAvatar writes the uploaded image's URL
 * into the LoginResult held by userInfo, so userInfo must be set before the upload finishes.
 * Otherwise the URL is dropped. Both methods suspend and must be called from a coroutine.
 */
package com.eltator.vanilla.activity.sign.viewmodel

import android.app.Application
import android.content.Intent
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.log.AppLog
import app.material.toast.ToastUtil
import app.core.net.ServiceFactory
import app.net.callback.ResultCallback
import app.net.callback2.StringResultCallback
import app.network.service.LoginApi
import app.oss.OssManager
import app.util.weakref.WeakRefDeduper as OneShotEvent
import app.video.util.postEventValue
import com.eltator.vanilla.R
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.oss.OssUploader
import com.eltator.vanilla.oss.UploadObject
import com.eltator.vanilla.user.UserDataManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetUserInfoViewModel(app: Application) : AndroidViewModel(app) {

    private val application = app
    var ossService = OssManager.getInstance(app)

    val userInfo by lazy { ObservableField<LoginResult?>() }
    val nickNameField by lazy { ObservableField<String>("不愿透露姓名") }
    @JvmField
    val bindBlibili = lazy { ObservableField<Boolean>(false) }
    val updateSuccessLiveData by lazy { MutableLiveData<OneShotEvent<Boolean>>() }
    val userIdField by lazy { ObservableField<String>() }

    /**
     * Sends only headPortrait and nickname. If saveUserInfo returns null, the method returns
     * without posting anything, so observers get no result. Any thrown error posts false.
     */
    suspend fun updateInfo(userInfo: LoginResult) {
        try {
            val params = mapOf("headPortrait" to userInfo.headPortrait,
                "nickname" to userInfo.nickname)
            val resp = ServiceFactory.create(LoginApi::class.java).saveUserInfo(params)
                ?: return
            if (resp.success()) {
                // Local user data changes only after the server reports success.
                UserDataManager.instance.updateUserInfo(userInfo)
                updateSuccessLiveData.postEventValue(true)
            } else {
                updateSuccessLiveData.postEventValue(false)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            updateSuccessLiveData.postEventValue(false)
        }
    }

    suspend fun startUpdateAvatar(path: String?) {
        try {
            // A null path ends the call silently, with no callback or toast.
            path ?: return
            val file = File(path)
            withContext(Dispatchers.IO) {
                val uploadCallback = object : ResultCallback<String> {
                    override fun onSuccess(result: String) {
                        // The URL is plain string concatenation, so any separator between host and
                        // object key must already be in the endpoint or the result.
                        val fullUrl = ossService.credentials.endpoint + result
                        AppLog.error("图片全路径", fullUrl)
                        userInfo.get()?.apply {
                            headPortrait = fullUrl
                            // Changing a property of the held object does not fire the field's
                            // change event by itself, so observers are notified explicitly.
                            userInfo.notifyChange()
                        }
                    }

                    override fun onError(msg: String, throwable: Throwable?) {
                        // Failures are only logged. Nothing is posted to updateSuccessLiveData or
                        // shown to the user here.
                        AppLog.error("阿里云配置失败", msg)
                    }
                }

                // Expired credentials: request a new OSS login and report the failure
                if (!ossService.isCredentialValid) {
                    application.sendBroadcast(Intent("OSS_RELOGIN"))
                    uploadCallback.onError(application.getString(R.string.oss_expire), null)
                    return@withContext
                }

                val upload = OssUploader()
                upload.upload(application, ossService,
                    null, UploadObject(file.absolutePath, UploadObject.UploadMIME.JPG),
                    false,
                    StringResultCallback(uploadCallback))

            }
        } catch (exc: Throwable) {
            // Switches to the main dispatcher before showing the toast, because the exception may
            // have been thrown inside the IO context.
            withContext(Dispatchers.Main) {
                ToastUtil.showToast(exc.message ?: exc.toString())
            }
        }
    }
}
