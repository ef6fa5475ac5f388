/*
 * Full-screen privacy policy popup shown until the user agrees. showPolicy reads the persisted
 * POLICY_SHOW flag: when false, onPolicyChecked is called and nothing is shown; when a popup
 * already exists, onShown is repeated; otherwise a new popup is built, the window is dimmed and
 * the popup is shown. Agreeing sets the static policyAccepted flag before dismissing, and
 * PolicyDismissListener then persists the choice, resets this object's state and reports to the
 * callback. LinkSpan is also used by the read-only popup.
 */
package app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import app.core.VideoUtils;
import app.util.StringHelpers;
import app.util.store.PreferenceStore;
import app.core.common.util.ui.touch.PressFeedbackListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.R;
import ui.popup.PopupWindowHelper;

public class PrivacyPopup extends PopupWindowHelper {

    /**
     * Root of the inflated popup layout, replaced on each new build.
     */
    public ViewGroup mContetView;

    /**
     * Non-null while a popup exists; PolicyDismissListener sets it back to null, which lets
     * showPolicy build again.
     */
    public PopupWindow popupWindow;

    /**
     * True from a successful show until dismissal.
     */
    public boolean policyShown = false;

    /**
     * Static, so it outlives any one instance; set by the agree button and read on dismissal to
     * decide whether the policy was accepted.
     */
    public static boolean policyAccepted;

    public PrivacyPopup(Activity activity) {
        super(activity);
    }

    /**
     * Clickable span that opens the user agreement screen for its link type and records the click.
     */
    public static class LinkSpan extends ClickableSpan {
        public String linkType;

        public Context mContext;

        public LinkSpan(Context ctx, String linkType) {
            this.mContext = ctx;
            this.linkType = linkType;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            NavigationKt.openUserAgreement(mContext, linkType);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        /**
         * Left empty, so the span skips the default link color and underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }

    /**
     * Outcomes of showPolicy: onPolicyChecked when no popup is needed, onShown when a popup is or
     * already was on screen, onDismissed with whether the policy was accepted.
     */
    public interface PolicyCallback {
        void onPolicyChecked(boolean b);
        void onShown();
        void onDismissed(boolean success);
    }


    /**
     * Ranges are counted in the HTML-rendered text, so the prefix and suffix strings must match
     * the lengths of the rendered text's start and end.
     */
    public static void setupPolicyLinks(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String string = textView.getContext().getResources().getString(R.string.privacy_popup_text);
        String prefix = textView.getContext().getResources().getString(R.string.read_allprivacy_prev);
        String suffix = textView.getContext().getResources().getString(R.string.read_allprivacy_next);
        Spanned htmlContent = HtmlCompat.fromHtml(string, 0);
        // The user agreement link runs from the prefix to the separator, the privacy policy link from there to the suffix.
        int linkStart = prefix.length();
        // Example: with a 5-character prefix, a separator at index 12 and a 20-character text with
        // a 3-character suffix, the first link covers 5 to 12 and the second 13 to 17; without a
        // separator, the first link ends just past the closing bracket.
        int linkEnd = htmlContent.toString().contains("、") ?htmlContent.toString().indexOf("、") : htmlContent.toString().indexOf("》") + 1;
        SpannableStringBuilder ssbClick = new SpannableStringBuilder(htmlContent);
        ssbClick.setSpan(new LinkSpan(textView.getContext(), "userAgreements"), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ssbClick.setSpan(new LinkSpan(textView.getContext(), "privacyPolicy"), linkEnd + 1, htmlContent.length() - suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssbClick);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showPolicy(PolicyCallback callback) {
        PreferenceStore sh = PreferenceStore.getInstance(VideoUtils.appContext);
        boolean showPolicy = sh.getBooleanWithDefault("POLICY_SHOW", true);
        // POLICY_SHOW defaults to true, so a first run shows the popup; once it is stored false,
        // onPolicyChecked receives true.
        if (!showPolicy) {
            callback.onPolicyChecked(!showPolicy);
            return;
        }

        // A popup built earlier and not yet dismissed is reused: the callback is told it is shown
        // and nothing new is built.
        if (popupWindow != null) {
            callback.onShown();
            return;
        }

        mContetView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.popup_main_policy, null);
        int width = VideoUtils.getScreenWidth(activity);
        // Status and navigation bar heights are added so the popup covers the whole display behind
        // its centered content.
        int height = VideoUtils.getScreenHeight(activity) + VideoUtils.getStatusBarHeight(activity) + VideoUtils.getNavigationBarHeight(activity);
        popupWindow = new PopupWindow(mContetView, width, height);
        // Neither focusable nor outside-touchable, so outside touches do not close it and closing
        // is left to the two buttons.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        StringHelpers.setTransparentBackground(popupWindow);

        ((SimpleDraweeView) mContetView.findViewById(R.id.drawee_policy)).setImageURI("res:///2131558402");
        setupPolicyLinks((TextView) mContetView.findViewById(R.id.mDescTxt));

        // cancel
        mContetView.findViewById(R.id.btn_disagree).setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(@NonNull View v) {
                // Declining leaves policyAccepted as it is, so on a first run the dismiss listener
                // reports false.
                popupWindow.dismiss();
            }
        });

        // agree
        ((TextView) mContetView.findViewById(R.id.btn_agree)).setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(@NonNull View v) {
                // The flag must be set before dismiss(), because dismissing runs
                // PolicyDismissListener, which reads it.
                policyAccepted = true;
                popupWindow.dismiss();
            }
        });

        // PolicyDismissListener restores alpha 1 on dismissal.
        setWindowAlpha(0.7f);

        // Attached before showing so every dismissal, by either button, goes through it.
        popupWindow.setOnDismissListener(new PolicyDismissListener(this, sh, callback));
        // If the activity is finishing or destroyed, nothing is shown and onShown is not called,
        // but popupWindow stays set, so later calls take the reuse branch above.
        if ((!activity.isDestroyed() && !activity.isFinishing())) {
            StringHelpers.showPopupAtLocation(activity, popupWindow, Gravity.CENTER, 0, 0);
            policyShown = true;
            callback.onShown();
        }
    }

}
