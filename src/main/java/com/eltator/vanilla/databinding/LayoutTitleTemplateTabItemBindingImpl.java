/*
 * Concrete binding for the title tab item. mapBindings finds the title text by id into slot 1 and
 * the root LinearLayout at slot 0, and the private constructor passes slot 1 to the parent and
 * keeps the root. A single dirty bit is set by invalidateAll, which requests a rebind, and cleared
 * by executeBindings, which sets no view state.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.share.R;

public class LayoutTitleTemplateTabItemBindingImpl extends LayoutTitleTemplateTabItemBinding {

  /**
   * The title id comes from the share module's R class and maps to slot 1; the root at slot 0 has
   * no entry.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
  }
  // views
  @NonNull
  public final LinearLayout rootLayout;

  public LayoutTitleTemplateTabItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 2 covers the root slot 0 and the title slot 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }
  private LayoutTitleTemplateTabItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root tag after mapBindings has read it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 marks a pending rebind until executeBindings clears it.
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
    // No variables exist, so any id returns true.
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
