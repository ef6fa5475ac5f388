/*
 * Declares the header views and the two bindable values, a LoginResult and a showLoginTip flag,
 * that LayoutMainMineRecyclerviewHeaderBindingImpl binds. The constructor stores the views it is
 * given. Several field pairs share one view: rootContainer and layoutTaskCenter, leftContainer and
 * layoutBalance, and avatarImage and ivAvatar each point at the same object, so a change through
 * either name affects both.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.net.model.sign.LoginResult;

public abstract class LayoutMainMineRecyclerviewHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout layoutTaskCenter;

  @NonNull
  public final RelativeLayout leftContainer;

  @NonNull
  public final RelativeLayout layoutBalance;

  @NonNull
  public final RelativeLayout rightContainer;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView bilibiliIcon;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final AppCompatTextView balanceText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivPro;

  @NonNull
  public final AppCompatTextView tvLogin;

  /**
   * Set through setLoginResult; a null value makes the Impl hide leftContainer, show the
   * logged-out container and set the nickname text to null.
   */
  @Bindable
  public LoginResult mLoginResult;

  /**
   * Set through setShowLoginTip; when true the Impl hides mboundView5 even for a logged-in user.
   */
  @Bindable
  public boolean mShowLoginTip;

  /**
   * Arguments are stored by position, not by name: badge becomes balanceText, settingsIcon
   * ivSetting, qrcodeIcon ivPro and aiBeautyTV tvLogin.
   */
  public LayoutMainMineRecyclerviewHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView aiBeautyIcon, ConstraintLayout headerBackground,
      RelativeLayout leftContainer, AppCompatImageView qrcodeIcon, RelativeLayout rightContainer,
      AppCompatImageView settingsIcon, ImageView firstIcon, ImageView secondIcon,
      ImageView avatarImage, TextView bilibiliIcon, TextView nicknameText,
      AppCompatTextView aiBeautyTV, AppCompatTextView badge, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootContainer = headerBackground;
    this.layoutTaskCenter = headerBackground;
    this.leftContainer = leftContainer;
    this.layoutBalance = leftContainer;
    this.rightContainer = rightContainer;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.avatarImage = avatarImage;
    this.ivAvatar = avatarImage;
    this.bilibiliIcon = bilibiliIcon;
    this.nicknameText = nicknameText;
    this.balanceText = badge;
    this.statusText = statusText;
    this.ivSetting = settingsIcon;
    this.ivPro = qrcodeIcon;
    this.tvLogin = aiBeautyTV;
  }

  public abstract void setLoginResult(@Nullable LoginResult loginResult);

  public abstract void setShowLoginTip(boolean showLoginTip);

}
