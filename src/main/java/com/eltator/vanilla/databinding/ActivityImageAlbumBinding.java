/*
 * Implements ViewBinding with a getRoot override as its sole member, so it exposes no child views.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityImageAlbumBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
