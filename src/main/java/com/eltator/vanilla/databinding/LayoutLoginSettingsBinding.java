/*
 * Declares the views and the bindable view model shared by the settings layout binding;
 * LayoutLoginSettingsBindingImpl supplies the views from the inflated layout and implements
 * setViewModel to store the model and schedule a rebind.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.sign.viewmodel.LoginAndSettingsViewModel;

public abstract class LayoutLoginSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adviceItem;

  @NonNull
  public final FrameLayout clearCacheItem;

  @NonNull
  public final FrameLayout qqGroupItem;

  @NonNull
  public final FrameLayout userAgreementItem;

  @NonNull
  public final TextView valueText;

  /**
   * Set only through setViewModel; the Impl's executeBindings reads its cache size and version
   * fields.
   */
  @Bindable
  public LoginAndSettingsViewModel mViewModel;

  /**
   * Views are stored by position, so the third to seventh arguments become adviceItem,
   * clearCacheItem, qqGroupItem, userAgreementItem and valueText.
   */
  public LayoutLoginSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, FrameLayout frameLayout2,
      FrameLayout firstFrame, FrameLayout secondFrame, FrameLayout thirdFrame,
      FrameLayout fourthFrame, TextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adviceItem = firstFrame;
    this.clearCacheItem = secondFrame;
    this.qqGroupItem = thirdFrame;
    this.userAgreementItem = fourthFrame;
    this.valueText = valueText;
  }

  public abstract void setViewModel(@Nullable LoginAndSettingsViewModel viewModel);

}
