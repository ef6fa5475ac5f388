/*
 * Implements ViewBinding without fields; its getRoot returns null instead of a root view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMenuOverlayBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
