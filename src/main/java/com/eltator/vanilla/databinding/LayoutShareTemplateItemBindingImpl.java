/*
 * Concrete share-template item binding that finds the item's views in an inflated hierarchy and
 * passes them to the abstract parent. It tracks rebind state with a single dirty bit. The public
 * constructor runs ViewDataBinding.mapBindings over the root to fill a four-slot array, and the
 * private constructor unpacks that array by index. invalidateAll sets the bit and schedules a
 * rebind. executeBindings only clears the bit, because the layout binds no expressions.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutShareTemplateItemBindingImpl extends LayoutShareTemplateItemBinding {

  /**
   * Maps view ids to slot indexes in the bindings array; slot 0 has no entry here and is read
   * below as the root ConstraintLayout.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296807, 1);
    sViewsWithIds.put(2131296574, 2);
    sViewsWithIds.put(2131297697, 3);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public LayoutShareTemplateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 4 covers slots 0 to 3 unpacked in the private constructor; a slot index of 4
    // or more in the map would fall outside it.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private LayoutShareTemplateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[2]
        , (AppCompatImageView) bindings[1]
        , (AppCompatTextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings read to place this view, leaving the root layout's tag
    // empty.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view, so the library can find the binding again from that
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding uses; any nonzero value makes hasPendingBindings return
        // true until executeBindings zeroes it.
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
    // There are no variables, so any id returns true and nothing is stored.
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
