/*
 * Abstract binding for a caption item whose only view field is the caption text, which the
 * subclass passes in from the inflated layout.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutUseTemplateCaptionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView captionText;

  public LayoutUseTemplateCaptionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView captionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionText = captionText;
  }
}
