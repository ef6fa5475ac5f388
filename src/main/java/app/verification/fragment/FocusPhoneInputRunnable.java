/*
 * Runnable that focuses the phone field of the phone-entry fragment and asks MiscUtils to show the
 * soft keyboard for it.
 */
package app.verification.fragment;

import android.content.Context;

import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;

import app.clipboard.MiscUtils;

public final class FocusPhoneInputRunnable implements Runnable {
    public final EnterPhoneNumFragment fragment;

    public FocusPhoneInputRunnable(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.binding.etPhone.requestFocus();
        // requireContext throws if the fragment is detached by the time the runnable runs.
        Context context = fragment.requireContext();
        MiscUtils.showKeyboard(context, fragment.binding.etPhone);
    }
}
