/*
 * ViewBinding implementation keeping no views; getRoot hands back null to every caller.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMenuOpacityBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
