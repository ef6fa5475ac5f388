/*
 * Abstract binding for a use-template video item that exposes a cover image, an overlay view, and
 * title, duration and count text views as public fields. A subclass finds these views in the
 * inflated layout and passes them to the constructor, which stores each one unchanged after
 * handing the binding component, root and field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutUseTemplateVideoItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView countText;

  public LayoutUseTemplateVideoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView coverImage, View overlayView,
      AppCompatTextView titleText, AppCompatTextView durationText, AppCompatTextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.overlayView = overlayView;
    this.titleText = titleText;
    this.durationText = durationText;
    this.countText = countText;
  }
}
