/*
 * Builds and shows a full-screen, focusable login popup over an activity and wires its views to
 * click listeners that receive this popup, the phone field, the checkbox and the caller's
 * callbacks. A call to showPopup inflates the layout, sizes the window, styles the policy text and
 * the input hints, attaches the listeners, dims the activity and shows the window. The public
 * fields hold the window and the views that the listeners reach back into. isValidPhone checks a
 * phone string on its own.
 */
package app.draft.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.album.touch.TouchAreaExpander
import app.core.VideoUtils
import app.main.PrivacyPopup.LinkSpan
import app.util.showPopupAtLocation
import app.util.store.AppContext
import com.eltator.share.R
import com.eltator.vanilla.activity.verification.PhoneEditText
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment
import com.eltator.vanilla.widget.image.CheckableImageButton
import ui.popup.PopupWindowHelper
import java.util.regex.Pattern

class LoginPopup(appCompatActivity: Activity) : PopupWindowHelper(appCompatActivity) {
    /**
     * Non-null once showPopup has built the window. While it is set, further showPopup calls
     * return without doing anything.
     */
    @JvmField
    var popupWindow: PopupWindow? = null
    var popupView: View? = null
    @JvmField
    var passwordInput: EditText? = null
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var descView: TextView? = null
    @JvmField
    var clickLayout: FrameLayout? = null
    @JvmField
    var listener: WaitCodeFragment.CodeCountDownTimer? = null
    @JvmField
    var agreed = false

    @SuppressLint("InflateParams")
    fun showPopup(onSignIn: (() -> Unit)? = null, onClose: (() -> Unit)? = null) {
        if (popupWindow != null) {
            return
        }
        val inflater = LayoutInflater.from(activity)
        popupView = inflater.inflate(R.layout.view_main_cloud_login, null)
        val measuredHeight = VideoUtils.getScreenHeight(activity) + VideoUtils.getStatusBarHeight(activity) + VideoUtils.getNavigationBarHeight(activity)
        val measuredWidth = VideoUtils.getScreenWidth(activity)
        popupWindow = PopupWindow(popupView, measuredWidth, measuredHeight)
        // The window is focusable so the two text fields can take keyboard input.
        popupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isFocusable = true
        popupWindow?.isClippingEnabled = false
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        // The dismiss listener is given onClose, so the caller's close callback is handed to it as
        // well as to the close icon.
        popupWindow?.setOnDismissListener(PopupDismissCallbackListener(this, onClose))

        val textView = popupView!!.findViewById<TextView>(R.id.tv_info)!!
        textView.movementMethod = LinkMovementMethod.getInstance()
        val description = activity.getString(R.string.edit_activity_login_policy)
        val htmlDescription = Html.fromHtml(description)
        // The two four-character link terms follow the first "意", separated by one character
        val mainIdx = description.indexOf("意") + 1
        val builder = SpannableStringBuilder(htmlDescription)
        builder.setSpan(LinkSpan(textView.context, "userAgreements"), mainIdx, mainIdx + 4, 34)
        builder.setSpan(LinkSpan(textView.context, "privacyPolicy"), mainIdx + 5, mainIdx + 5 + 4, 34)
        textView.text = builder

        val phoneEdit = popupView?.findViewById<PhoneEditText>(R.id.ed_phone)
        val hintPhone = activity.getString(R.string.enter_mobile)
        val spannableInfo = SpannableString(hintPhone)
        val ss = SpannableStringBuilder(spannableInfo)
        val textSize = VideoUtils.spToPx(12f)
        ss.setSpan(AbsoluteSizeSpan(textSize), 0, spannableInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(TextAppearanceSpan(activity, 0), 0, spannableInfo.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        phoneEdit?.hint = ss
        phoneEdit?.requestFocus()

        val handler = AppContext.instance.mainHandler
        // The task is posted on the main handler with a 100 ms delay, so it runs after this
        // method, including the show call below, has finished.
        handler.postDelayed(ShowPhoneInputTask(this, phoneEdit), 100)

        passwordInput = popupView?.findViewById(R.id.ed_password)
        val hintPassword = activity.getString(R.string.enter_password)
        val spannablePassword = SpannableString(hintPassword)
        val ssPassword = SpannableStringBuilder(spannablePassword)
        val textSizePassword = VideoUtils.spToPx(12f)
        ssPassword.setSpan(AbsoluteSizeSpan(textSizePassword), 0, spannablePassword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssPassword.setSpan(TextAppearanceSpan(activity, 0), 0, spannablePassword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        passwordInput?.hint = ssPassword

        titleView = popupView?.findViewById(R.id.title)
        descView = popupView?.findViewById(R.id.desc)

        clickLayout = popupView?.findViewById(R.id.click_layout)
        clickLayout?.setOnClickListener(SendCodeClickListener(phoneEdit, this))

        val agree = popupView?.findViewById<CheckableImageButton>(R.id.checkbox)
        agree?.let {
            // The expander is posted on the parent so it runs after the pending layout pass.
            val bounds = it.resources.getDimension(R.dimen.social_cloud_popup_checkbox_touch_area).toInt()
            val parent = it.parent as View
            parent.post(TouchAreaExpander(it, bounds, parent))
            it.setOnClickListener(PasswordToggleClickListener(it))
        }

        val mainSignIn = popupView?.findViewById<View>(R.id.main_sign_in)
        mainSignIn?.let {
            VideoUtils.setTouchListener(it,mainSignIn,0.95f,150L)
            // The sign-in listener gets the phone field, the checkbox and onSignIn, so the
            // checkbox state and phone text are read at click time.
            it.setOnClickListener(SignUpClickListener(this, phoneEdit, agree, onSignIn))
        }

        val closeIcon = popupView?.findViewById<View>(R.id.close_icon)
        closeIcon?.setOnClickListener(PopupConfirmClickListener(this, onClose))

        setWindowAlpha(0.7f)
        // This guard skips showing on an activity that is finishing or destroyed. The dimming
        // above has already been applied by then.
        if (!activity.isDestroyed && !activity.isFinishing) {
            showPopupAtLocation(activity, popupWindow!!, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Null or empty input returns false before the regex runs. Otherwise the whole string must be
     * 11 digits: a 1, then a digit from 3 to 9, then nine more. For example, "13912345678" passes,
     * while "12912345678" and "1391234567" fail.
     */
    fun isValidPhone(targetText: String?): Boolean {
        if (targetText == null || targetText.isEmpty()) return false
        return Pattern.matches("^1[3-9]\\d{9}$", targetText)
    }
}
