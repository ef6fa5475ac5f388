/*
 * Implements ViewBinding with no view fields; getRoot returns null, so callers get no root view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMainRebuildBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
