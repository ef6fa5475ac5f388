/*
 * Abstract binding for a layout with a fragment container, a frame container and an included
 * template-video layout, whose own binding is exposed as a field. A subclass passes these in
 * together with the binding component, the root and the observed-field count.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class ActivityUseTemplateReplaceBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LayoutSelectTemplateVideoBinding templateVideoLayout;

  @NonNull
  public final LayoutSelectTemplateVideoBinding layoutSelect;

  @NonNull
  public final FrameLayout frameContainer;

  public ActivityUseTemplateReplaceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainer,
      LayoutSelectTemplateVideoBinding templateVideoLayout, FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.templateVideoLayout = templateVideoLayout;
    // layoutSelect is a second name for the included binding: both it and templateVideoLayout hold
    // the same object, so a change made through either one is seen through the other.
    this.layoutSelect = templateVideoLayout;
    this.frameContainer = frameContainer;
  }
}
