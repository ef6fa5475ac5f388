/*
 * Implements ViewBinding with no view fields; its getRoot returns null instead of a view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMaterialCollectionTransitionBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
