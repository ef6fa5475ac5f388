/*
 * Binds a one-view layout: mapBindings fills a single slot, which serves as both the root and
 * previewContainer. With no variables or observed fields, the only state is the dirty flag.
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityTemplatePreviewBindingImpl extends ActivityTemplatePreviewBinding {

  public long mDirtyFlags = -1L;

  public ActivityTemplatePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // No includes and no id table are passed, so only slot 0, the root, is filled.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }
  private ActivityTemplatePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        );
    this.previewContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every variable id and stores nothing.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
