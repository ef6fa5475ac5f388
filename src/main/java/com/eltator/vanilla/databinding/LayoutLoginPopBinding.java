/*
 * Implements ViewBinding without holding any views; getRoot returns null rather than a layout
 * root.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLoginPopBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
