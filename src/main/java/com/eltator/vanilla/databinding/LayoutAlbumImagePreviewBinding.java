/*
 * Implements ViewBinding with nothing but getRoot, keeping no references to any views.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAlbumImagePreviewBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
