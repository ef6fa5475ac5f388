/*
 * Shows a fixed-width welcome dialog that plays an animated sample and records in preferences that
 * it has been seen once either of its buttons closes it. onCreateView builds the content and sends
 * both buttons to closeDialog. onActivityCreated sets the window animation, and onStart makes the
 * dialog non-cancelable and sizes its window each time it starts. The other lifecycle overrides
 * call super and then report the event to FragmentTrackHelper.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.databinding.DialogSegCustomWelcomeBinding;

import app.core.VideoUtils;
import app.util.store.PreferenceStore;
import app.core.common.util.ui.touch.PressFeedbackListener;

public final class CustomModeWelcomeDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned root in its dialog
        // itself.
        final DialogSegCustomWelcomeBinding inflate = DialogSegCustomWelcomeBinding.inflate(inflater, container, false);
        inflate.ivSegCustomModeSample.setController(Fresco.newDraweeControllerBuilder()
                .setUri("res://" + requireContext().getPackageName() + "/2131755014")
                .setAutoPlayAnimations(true)
                .build());
        // The close button uses a plain click listener.
        inflate.btnSegCustomModeClose.setOnClickListener(v -> closeDialog());
        // The read button uses a touch-based press listener instead, but its press also ends in
        // closeDialog, so either button sets the preference flag.
        inflate.btnSegCustomModeRead.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View v) {
                closeDialog();
            }
        });
        return inflate.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each step is null-checked, so nothing changes if the fragment has no dialog or the
        // dialog has no window yet.
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = null;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                params = window.getAttributes();
            }
        }
        if (params != null) {
            params.windowAnimations = 2131886332;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is set on the Dialog itself, so the back key and touches outside the window do
            // not dismiss it and the two buttons are left to close it.
            dialog.setCancelable(false);
        }
        Dialog dialog1 = getDialog();
        if (dialog1 != null) {
            Window window = dialog1.getWindow();
            if (window != null) {
                // This runs after super.onStart has shown the dialog, so the background and size
                // below replace the window's defaults.
                window.setBackgroundDrawableResource(2131230922);
                // The width is 305 dp converted to pixels, and the height wraps the content.
                window.setLayout(VideoUtils.dpToPx(305f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    // Remembers that the welcome dialog was shown, then closes it.
    public final void closeDialog() {
        PreferenceStore pref = PreferenceStore.getInstance(requireContext());
        // The flag is read first and written only while it is still false, so repeated closes do
        // not write it again.
        if (!pref.getBooleanWithDefault("HAS_SHOWN_CUSTOM_MODE_WELCOME_DIALOG", false)) {
            pref.putBoolean("HAS_SHOWN_CUSTOM_MODE_WELCOME_DIALOG", true);
        }

        // dismiss runs after the preference write, so the flag is stored before the dialog goes
        // away.
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
