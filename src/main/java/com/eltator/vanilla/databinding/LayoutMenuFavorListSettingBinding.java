/*
 * Holds the favorite-list setting menu's root LinearLayout and three TextViews. The constructor's
 * rootView parameter is stored as rootLayout and its actionView parameter as menuView, and getRoot
 * returns rootLayout typed as a plain View.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMenuFavorListSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView menuView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final TextView titleView;

  public LayoutMenuFavorListSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionView, @NonNull TextView countView, @NonNull TextView titleView) {
    this.rootLayout = rootView;
    this.menuView = actionView;
    this.countView = countView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
