package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.sign.viewmodel.SetUserInfoViewModel;
import com.eltator.vanilla.widget.VersaUpdateAvatarView;

/**
 * Base binding of the user info screen. The avatar and the nickname text are read under more than
 * one name by the screen and its listeners.
 */
public abstract class ActivitySetuserBinding extends ViewDataBinding {

    @NonNull
    public final VersaUpdateAvatarView avatarView;

    @NonNull
    public final VersaUpdateAvatarView avatar;

    @NonNull
    public final FrameLayout nickNameRow;

    @NonNull
    public final FrameLayout albumRow;

    @NonNull
    public final FrameLayout networkSecurityRow;

    @NonNull
    public final ImageView bindBlibiliButton;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final TextView nickNameText;

    @NonNull
    public final TextView nicknameInput;

    @NonNull
    public final TextView logoutButton;

    @Bindable
    public SetUserInfoViewModel mViewModel;

    /**
     * Arguments follow the order the Impl casts them in; the back icon, the two row arrows, the
     * title and the user id label are not kept.
     */
    public ActivitySetuserBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VersaUpdateAvatarView avatarView, FrameLayout networkSecurityRow, FrameLayout albumRow,
        FrameLayout nickNameRow, ImageView bindBlibiliButton, ImageView backIcon,
        ImageView nickNameArrow, ImageView albumArrow, TextView saveButton, TextView userIdLabel,
        TextView nicknameText, TextView titleText, TextView logoutButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.avatar = avatarView;
        this.nickNameRow = nickNameRow;
        this.albumRow = albumRow;
        this.networkSecurityRow = networkSecurityRow;
        this.bindBlibiliButton = bindBlibiliButton;
        this.saveButton = saveButton;
        this.nicknameText = nicknameText;
        this.nickNameText = nicknameText;
        this.nicknameInput = nicknameText;
        this.logoutButton = logoutButton;
    }

    @Nullable
    public SetUserInfoViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable SetUserInfoViewModel viewModel);
}
