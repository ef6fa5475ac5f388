/*
 * Abstract binding for a template preview layout that exposes a TemplateTextureView and a
 * TouchContainer as public fields. Its static inflate builds the layout through
 * ViewDataBinding.inflateInternal with the default binding component and no parent.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.widget.TemplateTextureView;
import com.eltator.vanilla.R;

public abstract class LayoutTemplatePreviewBinding extends ViewDataBinding {
  public static final int DEFAULT_STATE = 0;

  /**
   * Set once by the constructor; callers reach the texture view through this field.
   */
  @NonNull
  public final TemplateTextureView textureView;

  @NonNull
  public final TouchContainer touchContainer;

  public LayoutTemplatePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TemplateTextureView textureView, TouchContainer touchContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textureView = textureView;
    this.touchContainer = touchContainer;
  }

  @NonNull
  public static LayoutTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach set to false returns a detached root, which the caller
    // must add to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_template_preview, null, false,
      DataBindingUtil.getDefaultComponent());
  }
}
