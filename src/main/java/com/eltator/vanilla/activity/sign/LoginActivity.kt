/*
 * Drives a combined sign-in and settings screen: it inflates the data-bound layout, attaches a
 * listener object to each row and icon, and observes view-model events to open follow-up screens.
 * An OAuth code arrives through LoginCallback and goes to viewModel.queryLogin. A registration
 * event opens the verification-code route, and a register-success event opens the user-info route
 * with request code 16. A LoginResult can come back through onActivityResult or onNewIntent, and
 * both paths pass it to handleLoginResult and then saveUserInfo. On creation the screen also sums
 * the internal and external cache sizes into cacheSizeField and observes the stored user info.
 */
package com.eltator.vanilla.activity.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.asLiveData
import app.core.AppUtils
import app.log.AppLog
import app.user.store.OAuthHelper
import app.login.qq.AdviceClickListener
import app.login.qq.BackClickListener
import app.login.qq.ClearCacheClickListener
import app.login.qq.LoginResultObserver
import app.login.qq.LogoutItemClickListener
import app.login.qq.OauthClickListener
import app.login.qq.QqGroupCopyListener
import app.login.qq.StoragePermissionClickListener
import app.login.qq.UserAgreementClickListener
import app.video.util.observeEventWithFunction
import com.bilibili.lib.accountoauth.OAuthManager
import com.eltator.vanilla.R
import com.eltator.vanilla.VersaApplication
import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityLoginBinding
import com.eltator.vanilla.net.model.sign.LoginResult
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.user.UserDataManager
import java.lang.ref.WeakReference
import java.util.Locale

class LoginActivity : BaseActivity() {

    val viewModel: LoginAndSettingsViewModel by viewModels()

    /**
     * Assigned first thing in onCreate and holds the callback that receives OAuth codes, so it
     * must not be read before onCreate runs.
     */
    lateinit var loginHelper: OAuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback holds only a weak reference to the activity, so the helper does not keep a
        // destroyed screen reachable.
        loginHelper = OAuthHelper(LoginCallback(WeakReference(this)), this)

        val binding: ActivityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.viewModel = viewModel
        binding.backIcon.setOnClickListener(BackClickListener(this))
        binding.dividerView.setOnClickListener(OauthClickListener(this))
        binding.settingsLayout.clearCacheItem.setOnClickListener(ClearCacheClickListener(this))
        binding.settingsLayout.userAgreementItem.setOnClickListener(UserAgreementClickListener(this))
        binding.settingsLayout.adviceItem.setOnClickListener(AdviceClickListener(this))
        binding.settingsLayout.qqGroupItem.setOnClickListener(QqGroupCopyListener(this))
        binding.closeIcon.setOnClickListener(StoragePermissionClickListener(this))
        binding.accountText.setOnTouchListener(LogoutItemClickListener(this))

        // Only a user with a non-blank token is sent to the verification-code screen; a blank
        // token drops the event without any feedback.
        viewModel.needRegistLiveData
            .observeEventWithFunction(this, LoginActivity::class.java.name) { userInfo ->
                if (AppUtils.isNotBlankText(userInfo.userToken)) {
                    // A failure while building or starting the route is logged rather than thrown
                    // out of the observer.
                    try {
                        VersaRouter.getInstance()
                                .buildRoute("/activity/getVeriCode")
                                .from(this)
                                .withSerializable("login_result", userInfo)
                                .start(0)
                    } catch (throwable: Throwable) {
                        AppLog.error("返回用户信息有问题", throwable.message ?: throwable.toString())
                    }
                }
            }

        // Started with request code 16, which onActivityResult matches to pick up the returned
        // LoginResult.
        viewModel.registerSuccessLiveData.observeEventWithFunction(this, LoginActivity::class.java.name) { userInfo ->
            VersaRouter
                .getInstance()
                .buildRoute("/activity/userInfo")
                .from(this)
                .withSerializable("login_result", userInfo)
                .start(16)

        }

        val app = viewModel.getApplication<VersaApplication>()
        val innerCacheSize = viewModel.calculateCacheSize(app.cacheDir)
        // The external cache directory can be null, and in that case it adds zero to the total.
        val outerCacheSize = if (app.externalCacheDir != null) {
            viewModel.calculateCacheSize(app.externalCacheDir!!)
        } else {
            0L
        }
        val cacheSize = innerCacheSize + outerCacheSize
        // An empty cache skips the formatter and shows a fixed text; any other byte total goes
        // through Formatter.formatFileSize.
        val cacheSizeText = if (cacheSize == 0L) {
            "0Mb"
        } else {
            // Format the size with English units, then restore the previous locale
            val locale = AppUtils.getAppContext().resources.configuration.locale
            AppUtils.getAppContext().resources.configuration.locale = Locale.ENGLISH
            val formatted = Formatter.formatFileSize(AppUtils.getAppContext(), cacheSize)
            AppUtils.getAppContext().resources.configuration.locale = locale
            formatted
        }
        viewModel.cacheSizeField.set(cacheSizeText)
        // If reading the stored user info fails, the stack trace is printed and the screen still
        // opens.
        try {
            val observerResult = UserDataManager.instance.readUserInfo().asLiveData()
            observerResult.observe(
                this,
                LoginResultObserver(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 16 is handled; a missing extra yields null through
        // the nullable cast and is skipped.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                (data?.getSerializableExtra("login_result") as LoginResult?)?.let {
                    viewModel.handleLoginResult(it)
                    // The view model applies the result before it is persisted, and both calls
                    // receive the same object.
                    viewModel.saveUserInfo(it)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Follows the same steps as a request-16 result, but the cast here is non-nullable, so the
        // extra is expected to be present whenever an intent arrives.
        intent?.let {
            (it.getSerializableExtra("login_result") as LoginResult).let { userInfo ->
                viewModel.handleLoginResult(userInfo)
                viewModel.saveUserInfo(userInfo)
            }
        }
    }

    class LoginCallback(private val context: WeakReference<LoginActivity>) : OAuthManager.IOauthCallback {
        /**
         * A null code is ignored. If the activity has already been collected, get() returns null,
         * the !! throws inside runCatching, and the code is dropped. The second argument to
         * queryLogin is always 1 here.
         */
        override fun onGetCode(code: String?) {
            code?.let {
                runCatching {
                    context.get()!!.viewModel.queryLogin(code, 1)
                }
            }
        }
    }
}
