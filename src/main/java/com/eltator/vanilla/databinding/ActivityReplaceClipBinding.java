/*
 * Abstract data binding base for the clip replacement layout that keeps the clip image and overlay
 * view. The FrameLayout container argument is accepted but not stored.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityReplaceClipBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView clipImage;

  @NonNull
  public final View clipOverlay;

  public ActivityReplaceClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, AppCompatImageView clipImage, View clipOverlay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipImage = clipImage;
    this.clipOverlay = clipOverlay;
  }
}
