/*
 * Pairs a ConstraintLayout root with a nested PopVideoLoadingBinding and reports that root as this
 * binding's view. The constructor stores both objects as given.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PopContainerLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final PopVideoLoadingBinding loadingBinding;

  public PopContainerLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull PopVideoLoadingBinding loadingBinding) {
    this.rootLayout = rootView;
    this.loadingBinding = loadingBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
