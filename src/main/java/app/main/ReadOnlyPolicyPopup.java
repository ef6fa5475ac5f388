/*
 * Read-only variant of the policy prompt, shown while the static agreed flag is false.
 * showReadOnlyPolicy builds a full-screen popup, dims the activity window to half alpha, wires
 * cancel to exiting the app, close to a plain dismissal and agree to setting agreed, and turns two
 * ranges of the description into links. Once agreed is true, later calls skip the popup and call
 * onPolicyChecked(true). A PopupDismissHandler receives the dimmed attributes, the preference
 * store and the callback for when the popup closes.
 */
package app.main;

import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import app.core.VideoUtils;
import app.util.store.PreferenceStore;
import com.eltator.vanilla.R;
import kotlin.text.StringsKt;
import ui.popup.PopupWindowHelper;

public final class ReadOnlyPolicyPopup extends PopupWindowHelper {
   public final AppCompatActivity activity;
   /**
    * Static and not persisted here, so it lasts only for the life of the process;
    * AgreeClickListener sets it.
    */
   public static boolean agreed = false;
   /**
    * Latest popup built here; each call while agreed is false builds and stores a new one.
    */
   public PopupWindow popupWindow;

   public final void showReadOnlyPolicy(@NonNull PrivacyPopup.PolicyCallback policyPopUserInterface) {
      boolean _agreed = agreed;
      View contentView;
      if (!_agreed) {
         // The store is not read here; it is handed to the dismiss handler.
         PreferenceStore sp = PreferenceStore.getInstance(VideoUtils.appContext);

         WindowManager.LayoutParams attributes;
            PopupWindow popupWindow = new PopupWindow(activity);
            contentView = LayoutInflater.from(activity).inflate(R.layout.popup_user_policy_readonly, null, false);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(VideoUtils.getScreenWidth(activity));
            int height = VideoUtils.getScreenHeight(activity);
            height += VideoUtils.getStatusBarHeight(activity);
            popupWindow.setHeight(height + VideoUtils.getNavigationBarHeight(activity));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            // Dims the whole activity window to half alpha; the same attributes object goes to the
            // dismiss handler below.
            attributes = activity.getWindow().getAttributes();
            attributes.alpha = 0.5F;
            activity.getWindow().setAttributes(attributes);
            TextView button = (TextView)contentView.findViewById(R.id.btn_cancel);
            button.setOnClickListener(new ExitAppClickListener(popupWindow, this));
            button = (TextView)contentView.findViewById(R.id.btn_close);
            button.setOnTouchListener(new DismissClickListener(popupWindow));
            button = (TextView)contentView.findViewById(R.id.btn_agree);
            button.setOnTouchListener(new AgreeClickListener(popupWindow));
            TextView text = (TextView)contentView.findViewById(R.id.mReadOnlyDescTxt);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            // The description's current text is reparsed as HTML, so link ranges refer to rendered
            // characters.
            Spanned spanned = HtmlCompat.fromHtml(text.getText().toString(), 0);
            SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
            String prefix = text.getContext().getString(R.string.read_only_prev);
            String suffix = text.getContext().getString(R.string.read_only_next);
            // The first link ends at the separator or just past the closing bracket; the second
            // starts one character later and stops before the suffix, e.g. with no separator and a
            // bracket at index 9, linkEnd is 10 and the second link starts at 11.
            int linkStart = prefix.length();
            int linkEnd = StringsKt.contains(spanned, "、", false) ? StringsKt.indexOf(spanned, "、", 0, false) : StringsKt.indexOf(spanned, "》", 0, false) + 1;
            builder.setSpan(new PrivacyPopup.LinkSpan(activity, "userAgreements"), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new PrivacyPopup.LinkSpan(activity, "privacypPlicy"), linkEnd + 1, spanned.length() - suffix.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            text.setText(builder);
            popupWindow.setOnDismissListener(new PopupDismissHandler(this, attributes, sp, policyPopUserInterface));
            this.popupWindow = popupWindow;
            // Gravity 17 is Gravity.CENTER (CENTER_VERTICAL 16 plus CENTER_HORIZONTAL 1), so the
            // popup is centered on the decor view.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
            policyPopUserInterface.onShown();
      } else {
         // Already agreed in this process: no popup, and onPolicyChecked always receives true
         // here.
         policyPopUserInterface.onPolicyChecked(_agreed);
      }


   }

   public ReadOnlyPolicyPopup(@NonNull AppCompatActivity activity) {
      super(activity);
      this.activity = activity;
   }

}
