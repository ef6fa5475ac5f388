package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.vanilla.upgrade.UpgradeLinearLayout;

/**
 * View binding for the verification code screen; the root layout is also the view that getRoot
 * returns.
 */
public final class FragmentVerificationCodeBinding implements ViewBinding {

    @NonNull
    public final UpgradeLinearLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final VerificationCodeInput codeInput;
    @NonNull
    public final ImageView iconView;

    /**
     * Stores the views exactly as given and checks none of them for null.
     */
    public FragmentVerificationCodeBinding(@NonNull UpgradeLinearLayout rootLayout, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull VerificationCodeInput codeInput, @NonNull ImageView iconView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.codeInput = codeInput;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
