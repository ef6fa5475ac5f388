/*
 * Abstract data-binding base that receives twelve constructor arguments, one of them a nested
 * LayoutSecurityBinding, and keeps seven final fields. Some of those fields point at the same
 * object under two names. The layout has no bindable variables, so subclasses only supply the
 * views.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.VersaAvatarView;

public abstract class LayoutLoginMainMineBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton loginButton;
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    @NonNull
    public final LayoutSecurityBinding securityLayout;

    /**
     * Alias of securityLayout: both fields are assigned the same constructor argument.
     */
    @NonNull
    public final LayoutSecurityBinding policyAgree;

    /**
     * Alias of rightPanel, assigned from the same argument.
     */
    @NonNull
    public final RelativeLayout policyContent;

    /**
     * Set from the mineMemberLayout argument.
     */
    @NonNull
    public final RelativeLayout userHeader;

    public LayoutLoginMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton loginButton, TextView logoutButton, TextView memberTypeText, LinearLayout memberTypeLayout, AppCompatImageView memberAvatarIcon, RelativeLayout mineMemberLayout, RelativeLayout leftPanel, VersaAvatarView personAvatarIcon, TextView personNameText, RelativeLayout rightPanel, LayoutSecurityBinding securityLayout, AppCompatTextView sloganText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.securityLayout = securityLayout;
        // Changes made through policyAgree or securityLayout affect one object, so treat them as a
        // single binding.
        this.policyAgree = securityLayout;
        this.policyContent = rightPanel;
        this.userHeader = mineMemberLayout;
    }
}
