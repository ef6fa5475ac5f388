/*
 * Builds the phone-number entry screen by inflating the layout, checking each required view and
 * gathering them into an ActivityPhoneSignBinding. Each listener is given the fragment itself and
 * reaches the views through binding: the phone text watcher, the clear and back icons, the
 * agreement checkbox and the next button. Two link spans are placed on the policy text at offsets
 * found from a marker character, which makes that text clickable. Binding must be set in
 * onCreateView before onViewCreated or any listener reads it.
 */
package com.eltator.vanilla.activity.verification.fragment

import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.main.PrivacyPopup
import app.album.touch.TouchAreaExpander
import app.util.store.AppContext
import app.verification.fragment.AgreementToggleClickListener
import app.verification.fragment.ClearPhoneClickListener
import app.verification.fragment.FocusPhoneInputRunnable
import app.verification.fragment.FragmentBackClickListener
import app.verification.fragment.NextStepClickListener
import app.verification.fragment.PhoneTextWatcher
import com.eltator.share.R
import com.eltator.vanilla.activity.verification.PhoneEditText
import com.eltator.vanilla.databinding.ActivityPhoneSignBinding
import com.eltator.vanilla.upgrade.UpgradeLinearLayout
import com.eltator.vanilla.widget.image.CheckableImageButton

class EnterPhoneNumFragment : Fragment() {

    /**
     * Only onCreateView sets this, so reading it earlier throws
     * UninitializedPropertyAccessException, and nothing here clears it when the view is destroyed.
     */
    lateinit var binding: ActivityPhoneSignBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The null root means the layout root's params are not resolved against container, and the
        // fragment manager attaches the returned view.
        val view = inflater.inflate(R.layout.activity_phone_sign, null)
        // Each lookup fails at once with the missing view's resource name, so a binding is never
        // built with views left out.
        val checkbox = view.findViewById<CheckableImageButton>(R.id.checkbox) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checkbox))
        val logo = view.findViewById<TextView>(R.id.logo) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.logo))
        val next = view.findViewById<Button>(R.id.next) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.next))
        val closeImage = view.findViewById<ImageView>(R.id.closeImage) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.closeImage))
        val phone = view.findViewById<PhoneEditText>(R.id.phone) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.phone))
        val icoHelp = view.findViewById<ImageView>(R.id.ico_help) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ico_help))
        val readPolicy = view.findViewById<TextView>(R.id.readPolicy) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.readPolicy))
        // The cast throws ClassCastException if the layout root is not an UpgradeLinearLayout.
        binding = ActivityPhoneSignBinding(view as UpgradeLinearLayout, checkbox, logo, next, closeImage, phone, icoHelp, readPolicy)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs 300 ms later on the shared main handler, and the runnable holds a reference to this
        // fragment.
        AppContext.MainHandlerHolder.handler.postDelayed(FocusPhoneInputRunnable(this), 300)
        binding.icoHelp.setOnClickListener(FragmentBackClickListener(this))
        binding.phone.addTextChangedListener(PhoneTextWatcher(this))
        binding.closeImage.setOnClickListener(ClearPhoneClickListener(this))
        val checkbox = binding.checkbox
        // The dimension is read by raw resource id, and toInt truncates it to whole pixels, so
        // 12.7 becomes 12.
        val extraTouchArea = checkbox.resources.getDimension(2131165359).toInt()
        val parentView = checkbox.parent as View
        // Posting on the parent runs the expansion on a later main-thread turn, once the checkbox
        // has been laid out.
        parentView.post(TouchAreaExpander(checkbox, extraTouchArea, parentView))
        binding.checkbox.setOnClickListener(AgreementToggleClickListener(this))
        binding.next.setOnClickListener(NextStepClickListener(this))
        //privacy
        with(binding.readPolicy) {
            // Without LinkMovementMethod, clicks on the spans below would not reach their
            // handlers.
            movementMethod = LinkMovementMethod.getInstance()
            val resString = getString(R.string.login_policy_msg)
            var text = Html.fromHtml(resString)
            val sText = SpannableStringBuilder(text)
            // Offsets are taken from the raw resource string. If the character is at index 4, the
            // first link covers 5 up to 11 exclusive, and if indexOf returns -1 the link starts at
            // 0.
            var start = resString.indexOf("意") + 1
            var end = start + 6
            val span = PrivacyPopup.LinkSpan(context, "userAgreements")
            // EXCLUSIVE_INCLUSIVE adds text typed at the span's end to the link, but not text
            // typed at its start.
            sText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The second link skips one character after the first, so in the example it covers 12
            // up to 19 exclusive.
            start = end + 1
            end = start + 7
            val span2 = PrivacyPopup.LinkSpan(context, "privacyPolicy")
            sText.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text = sText
            this.text = text
        }
    }

    companion object {
        const val defaultZero = 0
    }
}
