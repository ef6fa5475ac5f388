/*
 * Shows a fixed-width popup dialog whose read button closes it. The view comes from the generated
 * binding in onCreateView, the popup animation style is set on the window attributes once the
 * activity exists, and onStart, when the window is available, gives it a rounded white background
 * and its size.
 */
package com.eltator.library.video.widget.seek.module.recognizer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.seek.view.databinding.DialogRecoLineHelperBinding;

import app.core.VideoUtils;
import app.core.common.util.ui.touch.PressFeedbackListener;

public final class RecoLineHelperDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment places the returned root itself.
        DialogRecoLineHelperBinding binding = DialogRecoLineHelperBinding.inflate(inflater,container,false);

        // PressFeedbackListener takes the touch and reports a press, which dismisses the dialog.
        binding.btnRecoLineHelperRead.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View v) {
                RecoLineHelperDialog.this.dismiss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dialog, window and attributes may each be null, so each step is checked before the
        // animation style is applied.
        Dialog dialog = this.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        WindowManager.LayoutParams layoutParams = window != null ? window.getAttributes() : null;
        if (layoutParams != null) {
            layoutParams.windowAnimations = R.style.DialogPopupAnim;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_white_radius8);
            // 305 dp wide; -2 is WRAP_CONTENT, so the height follows the content.
            window.setLayout(VideoUtils.dpToPx(305.0F), -2);
        }
    }
}
