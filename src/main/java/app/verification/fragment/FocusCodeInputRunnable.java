package app.verification.fragment;

import android.content.Context;

import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;

import app.clipboard.MiscUtils;

public final class FocusCodeInputRunnable implements Runnable {
    public final WaitCodeFragment fragment;

    public FocusCodeInputRunnable(WaitCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Focus goes to the container; getChildAt returns null if the input has no child boxes
        // yet.
        fragment.binding.codeInput.requestFocus();
        Context context = fragment.requireContext();
        // The keyboard is opened for the first digit box of the code input.
        MiscUtils.showKeyboard(context, fragment.binding.codeInput.getChildAt(0));
    }
}
