/*
 * Runs the phone verification-code screen. On view creation it masks the phone number into the
 * subtitle, requests a code, hands the back icon, code input and resend title to listener objects,
 * and builds a 60-second countdown that drives the resend title. A completed code input leads to
 * signUp, which stores the returned token, may route to the user info screen, updates user data
 * and finishes the host activity. clearCodeInputs resets the digit fields after a failed sign-up
 * and whenever the fragment stops. mTimer is cancelled on a successful sign-up and in
 * onDestroyView.
 */
package com.eltator.vanilla.activity.verification.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.info.AppInfo
import app.core.VideoUtils
import app.network.service.LoginApi
import app.material.toast.ToastUtil
import app.verification.fragment.EmptyAction
import app.verification.fragment.FocusCodeInputRunnable
import app.verification.fragment.PopBackStackClickListener
import app.verification.fragment.ResendCodeClickListener
import app.verification.fragment.SendCodeResponseConsumer
import app.verification.fragment.SignUpCodeInputListener
import app.core.net.ApiFactory
import app.util.store.AppContext
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.FragmentVerificationCodeBinding
import com.eltator.vanilla.route.VersaRouter
import com.eltator.vanilla.user.UserDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaitCodeFragment : Fragment() {

    companion object {
        const val INITIAL_VALUE: Int = 0
    }

    lateinit var binding: FragmentVerificationCodeBinding
    lateinit var mTimer: CodeCountDownTimer

    /**
     * Wraps CountDownTimer so the caller supplies the tick and finish behaviour as lambdas instead
     * of subclassing.
     */
    class CodeCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val onCounting: (millisUntilFinished: Long) -> Unit,
        private val onCountFinish: () -> Unit,
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            onCountFinish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Ticks under one second are dropped, so the title never reads "0s". For example, a
            // tick at 999 ms returns here, and the previous "1s" text stays until onFinish
            // replaces it.
            if (millisUntilFinished < 1000) {
                return
            }
            onCounting(millisUntilFinished)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentVerificationCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phoneNum = arguments?.getString("phoneNum")
        phoneNum?.run {
            // For an 11-character number such as "13812345678", the range 3..6 covers four
            // characters and gives "138****5678". Numbers of seven or fewer characters are shown
            // unmasked.
            val phoneText = if (!isEmpty() && length > 7) {
                replaceRange(3..6, "****")
            } else {
                this
            }
            binding.subtitleView.text = phoneText
            // Inside run, this is the unmasked number, so the request uses the real digits. When
            // phoneNum is null, no code is sent and the subtitle is left as is, but the listeners
            // below still receive null.
            sendVerificationCode(this)
        }
        binding.iconView.setOnClickListener(PopBackStackClickListener(this))
        binding.codeInput.setOnCompleteListener(SignUpCodeInputListener(phoneNum, this))
        binding.titleView.setOnClickListener(ResendCodeClickListener(phoneNum, this))
        // Focus moves to the code input 300 ms later through the main handler.
        AppContext.MainHandlerHolder.handler.postDelayed(FocusCodeInputRunnable(this), 300L)
        mTimer = CodeCountDownTimer(60000, 1000, { millisInFuture ->
            binding.root.post {
                context ?: return@post
                binding.titleView.text = "${millisInFuture / 1000}s ${getString(R.string.resend_verification_code)}"
                binding.titleView.setTextColor(VideoUtils.getColor(R.color.color_666666))
            }
        }, {
            // When the countdown ends, the title goes back to plain resend text in the darker
            // colour and becomes clickable again.
            binding.titleView.text = getString(R.string.resend_verification_code)
            binding.titleView.setTextColor(VideoUtils.getColor(R.color.color_333333))
            binding.titleView.isClickable = true
        })
    }

    fun sendVerificationCode(phone: String) {
        // Requests always use isoCode "86" and type 1; only the phone number varies.
        val param = HashMap<String, Any>().apply {
            put("isoCode", "86")
            put("phone", phone)
            put("type", 1)
        }
        // A successful response goes to SendCodeResponseConsumer, and an error shows the
        // throwable's message as a toast.
        ApiFactory.getService(LoginApi::class.java).sendVerifyCode(param).compose(
            VideoUtils.toRxTransformer(this.requireActivity())
        ).subscribe(
            SendCodeResponseConsumer(this),
            { ToastUtil.showToast(it.message) },
            EmptyAction.instance,
        ).isDisposed
    }

    fun signUp(phoneNum: String?, code: String) {
        lifecycleScope.launch {
            try {
                val param = mapOf(
                    "channel" to 3,
                    "phone" to phoneNum,
                    "registerSource" to 1,
                    "verifyCode" to code,
                )
                val result = ApiFactory.getService(LoginApi::class.java).userRegister(
                    param
                ).result
                // A missing result or an empty userToken counts as failure. The inputs are cleared
                // on the main thread, and the toast is shown only while the fragment still has a
                // context.
                if (result == null || !VideoUtils.isNotEmpty(result.userToken)) {
                    withContext(Dispatchers.Main) {
                        clearCodeInputs()
                        context ?: return@withContext
                        ToastUtil.showToast(getString(R.string.auth_net_error))
                    }
                    return@launch
                }
                AppInfo.tempText = result.userToken
                // When loginOrRegister is 1, the user info screen opens with the result. In both
                // cases the user data is then updated and the activity finishes.
                if (result.loginOrRegister == 1) {
                    VersaRouter.getInstance().buildRoute("/activity/userInfo").apply {
                        from(requireActivity())
                        withSerializable("login_result", result)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        withBoolean("fromRegister", true)
                        start(0)
                    }
                }
                // 更新用户信息
                UserDataManager.instance.updateUserInfo(result)
                // 结束宿主Activity
                AppInfo.tempText = result.userToken
                requireActivity().finishAfterTransition()
                mTimer.cancel()
            } catch (e: Throwable) {
                // Any throwable from the request or the steps after it ends in the same error
                // toast and input reset.
                e.printStackTrace()
                ToastUtil.showToast(getString(R.string.auth_net_error))
                clearCodeInputs()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mTimer.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Clearing on stop means the user sees empty digit fields when the screen comes back.
        clearCodeInputs()
    }

    fun clearCodeInputs() {
        val childCountTemp = binding.codeInput.childCount
        // The early return matters because the do-while runs its body before checking, and would
        // otherwise read child 0 of an empty container.
        if (childCountTemp <= 0) return
        var i = 0
        do {
            binding.codeInput.getChildAt(i).isEnabled = true
            (binding.codeInput.getChildAt(i) as EditText).setText("")
            // Only the first field takes focus, so typing starts again from the first digit.
            if (i == 0) {
                binding.codeInput.getChildAt(i).requestFocus()
                binding.codeInput.getChildAt(i).isFocusable = true
                binding.codeInput.getChildAt(i).isFocusableInTouchMode = true
            }
            i++
        } while (i < childCountTemp)
    }
}
