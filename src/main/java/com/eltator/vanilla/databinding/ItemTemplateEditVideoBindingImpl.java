/*
 * Binds the views of an inflated layout that has six slots. mapBindings fills slots 1 to 5 from
 * sViewsWithIds, and the private constructor casts them for the superclass, keeps slot 0 as the
 * root ConstraintLayout and requests a first rebind. With no variables, mDirtyFlags only marks a
 * pending rebind, which executeBindings clears.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.share.R;

public class ItemTemplateEditVideoBindingImpl extends ItemTemplateEditVideoBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131296887, 1);
    sViewsWithIds.put(2131296807, 2);
    // The view under R.id.tv_title ends up as subtitleView, because the constructor passes
    // bindings[3] in the subtitleView position.
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(2131297660, 4);
    sViewsWithIds.put(2131297447, 5);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ItemTemplateEditVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 6 is the array length: root slot 0 plus the five mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private ItemTemplateEditVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed out of index order to match the superclass parameters: 2 image, 1
    // RoundRelativeLayout, 5 Switch, 4 TextView, 3 subtitle. A view of the wrong type throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (com.eltator.vanilla.widget.RoundRelativeLayout) bindings[1]
        , (android.widget.Switch) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
    );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
