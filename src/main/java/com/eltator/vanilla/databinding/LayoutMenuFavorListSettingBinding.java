package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This has a LinearLayout root and three text views for action, count and title. All are final and
 * set only in the constructor.
 */
public final class LayoutMenuFavorListSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView titleView;

  public LayoutMenuFavorListSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionView, @NonNull TextView countView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.countView = countView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
