/*
 * Builds the sign-in screen and reacts to login results, all wired in onCreate. A login success
 * event from the activity-scoped view model either returns the result to the caller and finishes,
 * or routes to the user info screen. Login results from a shared GlobalViewModel go to a separate
 * observer. The policy text gets tappable link spans chosen by app language, and the avatar plays
 * a bundled animation through Fresco.
 */
package com.eltator.vanilla.activity.sign

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityLoginTempBinding
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.viewmodel.GlobalViewModel
import app.info.AppInfo
import app.core.AppUtils
import app.main.PrivacyPopup
import app.login.qq.SignInBackClickListener
import app.login.qq.SignInResultObserver
import app.login.qq.VeriCodeClickListener
import app.video.util.observeEventWithFunction
import app.ralmevel.animation2.LoopCountBackend

class SignInActivity : BaseActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes but not the finishing of this
     * screen.
     */
    private val viewModel: LoginAndSettingsViewModel by viewModels()

    companion object {
        // Value of loginOrRegister that sends the result back to the caller instead of opening the
        // user info route.
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActivityLoginTempBinding>(this, R.layout.activity_login_temp)
        binding.image.setOnClickListener(SignInBackClickListener(this))
        binding.container.setOnTouchListener(VeriCodeClickListener(this))

        viewModel.loginSuccessLiveData.observeEventWithFunction(this, SignInActivity::class.java.canonicalName){
            // An empty token leaves the earlier AppInfo.tempText value in place.
            if (it.userToken.isNotEmpty()) {
                AppInfo.tempText = it.userToken
            }
            // With NONE the result is bundled under "login_result" and returned with RESULT_OK.
            // Any other value forwards phone and result to the user info route, with CLEAR_TOP
            // set.
            if (it.loginOrRegister == NONE) {
                val intent = Intent()
                intent.putExtras(bundleOf("login_result" to it))
                setResult(RESULT_OK, intent)
                finishAfterTransition()
            } else {
                val route = VersaRouter.getInstance().buildRoute("/activity/userInfo")
                route.from(this)
                route.withString("phoneNum", it.phone)
                route.withSerializable("login_result", it)
                route.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                route.start(16)
            }
        }

        val factory = AppUtils.modelFactory
        // Fetched through AppUtils' store owner rather than this activity, so anything using the
        // same owner and class gets this same instance.
        val wxViewModel = ViewModelProvider(AppUtils.applicationStoreOwner, factory).get(GlobalViewModel::class.java)
        wxViewModel.getLoginResultLiveData().observe(this, SignInResultObserver(this))

        //隐私政策
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        val text = getString(R.string.login_policy_msg_white)
        // Spans are added to a SpannableStringBuilder copy of the parsed HTML, so links can be
        // layered over whatever markup the string already carries.
        val textLink = Html.fromHtml(text)
        val spannableString = SpannableStringBuilder(textLink)
        val language = AppUtils.getLanguage(this)
        if (language == "en") {
            // English spans cover exactly the two phrases, found by their first occurrence in the
            // string.
            var start = text.indexOf("User Agreement")
            spannableString.setSpan(
                PrivacyPopup.LinkSpan(this, "userAgreements"), start,
                start + "User Agreement".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            start = text.indexOf("Privacy Agreement")
            spannableString.setSpan(
                PrivacyPopup.LinkSpan(this, "privacyPolicy"), start,
                start + "Privacy Agreement".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else if (language == "zh-cn") {
            // Offsets are positional. The first link starts one character past the first "意" and
            // spans 6 characters. The second starts after skipping one more character and spans 7.
            var start = text.indexOf("意") + 1
            spannableString.setSpan(
                PrivacyPopup.LinkSpan(binding.tvPolicy.context, "userAgreements"), start,
                start + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            start += 6 + 1
            spannableString.setSpan(
                PrivacyPopup.LinkSpan(binding.tvPolicy.context, "privacyPolicy"), start,
                start + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        // Set last, after all spans exist, so LinkMovementMethod can dispatch taps on them.
        binding.tvPolicy.setText(spannableString)


        // Loads the animation straight from the app's drawable resources and plays it
        // automatically once decoded.
        binding.avatar.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse("res:///${R.drawable.anim_sign}"))
            .setAutoPlayAnimations(true)
            .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    // Only AnimatedDrawable2 results get the LoopCountBackend wrapper. Any other
                    // animatable plays unchanged. The !! throws if the drawable has no backend.
                    if (animatable is AnimatedDrawable2) {
                        animatable.animationBackend =
                            LoopCountBackend(animatable.animationBackend!!, 10000)
                    }
                }
            }).build()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
