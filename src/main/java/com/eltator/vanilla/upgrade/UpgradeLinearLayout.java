package com.eltator.vanilla.upgrade;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Root column of the upgrade, beta and material dialogs (and of the phone sign-in pages that share
 * their look). The dialogs measure it themselves to place their window.
 */
public class UpgradeLinearLayout extends LinearLayout {

    public UpgradeLinearLayout(Context context) {
        super(context);
    }

    public UpgradeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpgradeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
