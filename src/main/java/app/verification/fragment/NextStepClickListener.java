/*
 * Handles the next-step click on the phone-entry screen. It checks that the agreement box is
 * ticked, validates the typed number, and then swaps the entry fragment for a WaitCodeFragment
 * that carries the number. Each failed check shows a toast and stops. The click is reported to
 * Sensors analytics whichever branch ran.
 */
package app.verification.fragment;

import android.content.Context;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.PhoneLoginActivity;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;
import com.eltator.vanilla.databinding.ActivityPhoneSignBinding;

import app.clipboard.MiscUtils;
import app.core.VideoUtils;
import app.material.toast.ToastUtil;

import java.util.regex.Pattern;

import kotlin.Pair;

public final class NextStepClickListener implements View.OnClickListener {
    public final EnterPhoneNumFragment fragment;

    public NextStepClickListener(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EnterPhoneNumFragment fragment = this.fragment;
        ActivityPhoneSignBinding binding = fragment.binding;
        // The agreement check comes first, so a bad number gets no toast until the box is ticked.
        if (!binding.cbAgreement.isChecked()) {
            ToastUtil.showToast(VideoUtils.getString(2131821259));
        } else {
            String phoneText = fragment.binding.etPhone.getPhoneText();
            // The pattern needs exactly 11 digits, a leading 1 and a second digit from 3 to 9. For
            // example, 13812345678 passes, while 12812345678 and 1381234567 fail.
            if (phoneText != null && !phoneText.isEmpty() && Pattern.matches("^1[3-9]\\d{9}$", phoneText)) {
                Context context = fragment.requireContext();
                MiscUtils.hideKeyboard(context, fragment.binding.etPhone);
                FragmentActivity activity = fragment.requireActivity();
                // If the host is not PhoneLoginActivity, the keyboard is hidden and nothing else
                // happens, with no toast.
                if (activity instanceof PhoneLoginActivity) {
                    FragmentManager supportFragmentManager = ((PhoneLoginActivity) activity).getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.setCustomAnimations(2130772016, 2130772005, 2130772004, 2130772018);
                    Fragment waitCodeFragment = new WaitCodeFragment();
                    // The validated number travels under the key phoneNum in the new fragment's
                    // arguments.
                    waitCodeFragment.setArguments(BundleKt.bundleOf(new Pair<>("phoneNum", phoneText)));
                    // The entry fragment is hidden rather than removed, so it keeps its typed
                    // number. Popping the PhoneLogin back-stack entry reverses this transaction
                    // and shows it again.
                    transaction.hide(fragment);
                    transaction.add(2131296649, waitCodeFragment, "WaitCode");
                    transaction.addToBackStack("PhoneLogin");
                    transaction.commit();
                }
            } else {
                ToastUtil.showToast(fragment.getString(2131820889));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
