/*
 * Wraps a LinearLayoutCompat as a view binding; getRoot returns rootView, a public non-final field
 * that stays null until assigned.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LayoutMaterialPreviewFavorBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
