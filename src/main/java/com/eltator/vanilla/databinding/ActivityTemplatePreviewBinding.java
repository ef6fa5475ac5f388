/*
 * Abstract binding for a layout whose only referenced view is the FrameLayout previewContainer. A
 * subclass passes that view in together with the binding component, the root and the
 * observed-field count.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTemplatePreviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout previewContainer;

  public ActivityTemplatePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout previewContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewContainer = previewContainer;
  }
}
