/*
 * Concrete binding for the template preview layout. mapBindings fills a three-slot array from the
 * root: slot 1 becomes the texture view, slot 2 the touch container, and slot 0 the root
 * FrameLayout. Dirty state is one bit: invalidateAll sets it and schedules a rebind, and
 * executeBindings clears it without changing any view.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.widget.TemplateTextureView;

public class LayoutTemplatePreviewBindingImpl extends LayoutTemplatePreviewBinding {

  /**
   * Two view ids map to slots 1 and 2; the root at slot 0 is found without an id entry.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297475, 1);
    sViewsWithIds.put(2131297504, 2);
  }
  // views
  @NonNull
  public final FrameLayout rootLayout;

  public LayoutTemplatePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 3 covers slots 0 to 2; the casts below would fail if the inflated views at those slots
    // had other types.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private LayoutTemplatePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TemplateTextureView) bindings[1]
        , (TouchContainer) bindings[2]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Removes the tag mapBindings used to locate the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only dirty bit; executeBindings resets it to 0.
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
    // No variables are declared, so any id returns true and nothing is stored.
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
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
