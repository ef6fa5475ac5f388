/*
 * Shows a screen for editing a nickname. It builds the view binding by hand, pre-fills the input
 * with the name passed in, and hands the typed value to SaveNicknameListener, which sets the
 * result and finishes. Every view must be found before setContentView runs, so any missing one
 * stops creation with an exception.
 */
package com.eltator.vanilla.activity.sign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltator.share.R;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.databinding.ActivityUpdateNicknameBinding;

import app.login.qq.NickNameBackClickListener;
import app.login.qq.ShowKeyboardRunnable;

public final class SetNickNameActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * The lint check is suppressed because a touch listener, not a click listener, is set on the
     * title view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout and bind its views, failing on the first missing one
        View root = LayoutInflater.from(this).inflate(2131492925, null, false);
        // missingId always holds the ID being looked up next, so the exception below names the
        // first absent view; for example, if only the title view is missing it reports tv_title.
        int missingId = 2131296620;
        EditText nicknameInput = (EditText) root.findViewById(2131296620);
        if (nicknameInput != null) {
            missingId = 2131296861;
            ImageView clearButton = (ImageView) root.findViewById(2131296861);
            if (clearButton != null) {
                missingId = R.id.tv_title;
                TextView titleText = (TextView) root.findViewById(R.id.tv_title);
                if (titleText != null) {
                    missingId = 2131297742;
                    TextView labelText = (TextView) root.findViewById(2131297742);
                    if (labelText != null) {
                        ActivityUpdateNicknameBinding binding = new ActivityUpdateNicknameBinding((ConstraintLayout) root,
                                nicknameInput, clearButton, titleText, labelText);
                        this.setContentView(binding.rootLayout);
                        // Without the curNickName extra the input starts empty.
                        String oldName = this.getIntent().getStringExtra("curNickName");
                        if (oldName != null) {
                            binding.nicknameInput.setText(oldName);
                        }

                        EditText input = binding.nicknameInput;
                        // Puts the cursor after the last character so typing appends to the
                        // pre-filled name.
                        input.setSelection(input.getText().length());
                        // The keyboard runnable is posted on the input's queue with a 100 ms delay
                        // rather than run directly in onCreate.
                        binding.nicknameInput.postDelayed(new ShowKeyboardRunnable(this, binding), 100L);
                        binding.clearButton.setOnClickListener(new NickNameBackClickListener(this));
                        binding.titleText.setOnTouchListener(new SaveNicknameListener(binding, this));
                        return;
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
