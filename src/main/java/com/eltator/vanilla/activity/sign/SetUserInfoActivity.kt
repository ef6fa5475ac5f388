/*
 * Lets a signed-in user edit their profile (nickname, avatar) and sign out. The starting
 * LoginResult comes from the intent extra or, when that is absent, from an application-scoped
 * GlobalViewModel observed through UserInfoObserver. bindUserInfo copies the result into the view
 * model's observable fields. Edits return through onActivityResult: request 1 uploads an avatar
 * path on the IO scope, and request 2 sets a nickname. When the view model reports a successful
 * update, the screen returns the amended LoginResult with RESULT_OK and finishes; the IO scope is
 * cancelled in onDestroy.
 */
package com.eltator.vanilla.activity.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.annotation.LoginRequired
import app.core.AppUtils
import app.info.AppInfo
import app.log.DebugLog
import app.material.toast.ToastUtil
import app.oss.OssManager
import app.login.qq.AlbumPermissionClickListener
import app.login.qq.AvatarPickClickListener
import app.login.qq.LogoutClickListener
import app.login.qq.NetworkSecurityClickListener
import app.login.qq.NickNameClickListener
import app.login.qq.SaveUserInfoClickListener
import app.login.qq.UserInfoObserver
import app.video.util.observeEventWithFunction
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.sign.viewmodel.SetUserInfoViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivitySetuserBinding
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.user.UserDataManager
import com.eltator.vanilla.viewmodel.GlobalViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@LoginRequired
class SetUserInfoActivity : BaseActivity() {
    /**
     * Coroutines launched from this scope run on the IO dispatcher and are cancelled when the
     * activity is destroyed.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Assigned in onCreate, with its credentials refreshed before any click listener is attached.
     */
    lateinit var picker: OssManager

    /**
     * The result being edited. It stays null when the intent has no extra, and later nickname and
     * avatar edits are written into it so the returned extra carries them.
     */
    @JvmField
    var loginResult: LoginResult? = null

    val viewModel: SetUserInfoViewModel by viewModels()

    lateinit var binding: ActivitySetuserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setuser)
        binding.viewModel = viewModel

        // A false event is ignored. On true, a result is set only if userInfo is present, but the
        // screen finishes either way, including after an exception.
        viewModel.updateSuccessLiveData.observeEventWithFunction(this, SetUserInfoActivity::class.java.name) { processed ->
            if (processed) {
                try {
                    val intent = Intent()
                    viewModel.userInfo.get()?.let {
                        (it.headPortrait)?.takeIf { head -> head.isNotEmpty() }?.let { head ->
                            loginResult?.headPortrait = head
                        }
                        // loginResult may still be null here, in which case a null extra is
                        // returned.
                        intent.putExtra("login_result", loginResult)
                        setResult(Activity.RESULT_OK, intent)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                finishAfterTransition()
            }
        }

        picker = OssManager.getInstance(this)
        picker.refreshCredentials(null)

        binding.avatar.setOnClickListener(AvatarPickClickListener(this))
        binding.albumRow.setOnClickListener(AlbumPermissionClickListener(this))
        binding.saveButton.setOnClickListener(SaveUserInfoClickListener(this, binding))
        binding.nickNameRow.setOnClickListener(NickNameClickListener(this))
        binding.logoutButton.setOnClickListener(LogoutClickListener(this))
        binding.networkSecurityRow.setOnClickListener(NetworkSecurityClickListener(this))

        // The nullable cast means a missing extra leaves loginResult null, and bindUserInfo then
        // does nothing.
        intent?.run {
            loginResult = getSerializableExtra("login_result") as LoginResult?
            bindUserInfo(loginResult)
        }

        // Without an extra, the profile comes from the application-scoped GlobalViewModel,
        // observed for this activity's lifecycle.
        if (loginResult == null) {
            DebugLog.info("用户信息为空")
            val globalViewModel = ViewModelProvider(AppUtils.applicationStoreOwner, AppUtils.modelFactory)
                    .get(GlobalViewModel::class.java)
            globalViewModel.getLoginResultLiveData().observe(this, UserInfoObserver(this))
        }
    }

    override fun onDestroy() {
        // Cancelling here stops pending avatar uploads and the main-thread half of logout; the
        // sign-out itself is shielded by NonCancellable.
        scope.cancel()
        super.onDestroy()
    }

    fun logout() {
        scope.launch {
            // The sign-out itself is not cancelled with the screen; only the toast and finish are.
            withContext(NonCancellable) {
                UserDataManager.instance.logout()
                AppInfo.tempText = ""
            }
            // The toast and the finish need the main thread; this scope runs on the IO dispatcher.
            withContext(Dispatchers.Main) {
                ToastUtil.showToast(getString(2131821059))
                finishAfterTransition()
            }
        }
    }

    /**
     * Does nothing when given null. It also writes back into the passed result when the nickname
     * is empty.
     */
    fun bindUserInfo(loginResult: LoginResult?) {
        loginResult?.run {
            viewModel.userInfo.set(this)
            if (AppUtils.isNotEmptyText(nickname)) {
                viewModel.nickNameField.set(nickname)
            } else {
                // An empty nickname is filled from the current field value, or from the fixed
                // fallback text when the field holds null.
                nickname = viewModel.nickNameField.get() ?: "不愿透露姓名"
            }
            // Marked bound only when some channel entry has channel value 1; a null channel list
            // counts as not bound.
            viewModel.bindBlibili.value.set(channels?.any { it.channel == 1 } ?: false)
            // An empty user id leaves the existing field value untouched.
            if (AppUtils.isNotEmptyText(userId)) {
                viewModel.userIdField.set(userId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 delivers a picked image path; the upload runs on the IO scope and is
                // cancelled if the activity is destroyed first.
                1 -> {
                    data?.let {
                        scope.launch { viewModel.startUpdateAvatar(it.getStringExtra("path")) }
                    }
                }
                // Request 2 delivers a new nickname, which is shown in the text field and copied
                // into loginResult so it is returned after a successful update.
                2 -> {
                    data?.getStringExtra("nickName")?.let { newNickname ->
                        binding.nickNameText.setText(newNickname)
                        loginResult?.nickname = newNickname
                    }
                }
            }
        }
    }
}
