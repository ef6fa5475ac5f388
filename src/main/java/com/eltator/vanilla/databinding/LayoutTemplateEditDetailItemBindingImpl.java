/*
 * Concrete binding for the template-edit detail item. Its public constructor has mapBindings fill
 * a three-slot array from the root, and the private constructor casts slot 1 to the RecyclerView,
 * slot 2 to the item view and slot 0 to the root LinearLayout. Rebind state is one dirty bit:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it without touching any
 * view, since nothing is bound by expression.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutTemplateEditDetailItemBindingImpl extends LayoutTemplateEditDetailItemBinding {

  /**
   * Maps two view ids to slots 1 and 2; slot 0 is the root and has no entry.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297193, 1);
    sViewsWithIds.put(2131296742, 2);
  }
  // views
  @NonNull
  public final LinearLayout rootLayout;

  public LayoutTemplateEditDetailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 3 matches the highest slot index 2 plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private LayoutTemplateEditDetailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (RecyclerView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's mapping tag once mapBindings has read it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; it keeps hasPendingBindings true until executeBindings runs.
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
    // No bindable variables exist, so every id returns true and the value is ignored.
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
