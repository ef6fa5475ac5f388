/*
 * Concrete binding for the use-template layout. mapBindings fills three slots from the root, with
 * the RecyclerView at 1, the item view at 2 and the root LinearLayout at 0. The private
 * constructor unpacks them, clears the root's tag and calls invalidateAll. The single dirty bit is
 * cleared by executeBindings, which applies nothing to the views.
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

public class LayoutUseTemplateBindingImpl extends LayoutUseTemplateBinding {

  /**
   * Two ids map to slots 1 and 2; slot 0 is the root and is not listed.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131297193, 1);
    sViewsWithIds.put(2131296574, 2);
  }
  // views
  @NonNull
  public final LinearLayout rootLayout;

  public LayoutUseTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 3 matches the highest slot index 2 plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private LayoutUseTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (RecyclerView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the root tag that mapBindings read to place the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is ever set; hasPendingBindings reports true while it is set.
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
    // Every variable id returns true, because there are no variables to set.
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
