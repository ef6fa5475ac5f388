/*
 * Implements ViewBinding with no view fields, and getRoot returns null rather than a view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogBaseBinding implements ViewBinding {

  @Override
  @NonNull
  public View getRoot() {
      return null;
  }

}
