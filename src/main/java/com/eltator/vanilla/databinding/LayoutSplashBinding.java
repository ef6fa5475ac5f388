/*
 * A ViewBinding that holds no views; its getRoot returns null.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSplashBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
