/*
 * Abstract data-binding base that exposes eight views, an included-layout binding for the settings
 * section and one bindable LoginAndSettingsViewModel. The constructor stores the views after
 * initialising ViewDataBinding. A subclass implements setViewModel, while getViewModel returns
 * mViewModel as it stands, which is null until something assigns it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;
import com.eltator.vanilla.widget.VersaAvatarView;

public abstract class ActivityLoginBinding extends ViewDataBinding {

    @NonNull
    public final LayoutLoginSettingsBinding settingsLayout;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final VersaAvatarView avatarView;

    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final View dividerView;

    @Bindable
    public LoginAndSettingsViewModel mViewModel;

    /**
     * Arguments are positional and some land under other names: avatarShadowView is stored as
     * avatarView and divider as dividerView. settingsLayout is a binding object rather than a
     * view.
     */
    public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarView, LayoutLoginSettingsBinding settingsLayout, ImageView backIcon, ImageView closeIcon, VersaAvatarView avatarShadowView, Space spacer, TextView nameText, TextView accountText, TextView actionText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingsLayout = settingsLayout;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.avatarView = avatarShadowView;
        this.spacer = spacer;
        this.nameText = nameText;
        this.accountText = accountText;
        this.actionText = actionText;
        this.dividerView = divider;
    }

    /**
     * Returns the field directly, with no copy and no default value.
     */
    @Nullable
    public LoginAndSettingsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable LoginAndSettingsViewModel viewModel);

}
