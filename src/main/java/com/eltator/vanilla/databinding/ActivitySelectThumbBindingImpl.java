/*
 * Builds the select-thumb binding from an inflated root. mapBindings walks the view tree into a
 * seven-slot array, guided by sViewsWithIds, and the private constructor casts each slot into the
 * matching base-class field. The layout declares no variables or observed fields, so the dirty
 * flag only records that a bind is pending. invalidateAll sets the flag, executeBindings clears
 * it, and hasPendingBindings reports it.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltator.vanilla.widget.image.ScalableImageView;

public class ActivitySelectThumbBindingImpl extends ActivitySelectThumbBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Keys are view ids and values are slots in the bindings array. Slot 0 holds the root layout
    // and is not listed here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296861, 1);
    sViewsWithIds.put(2131297646, 2);
    sViewsWithIds.put(2131297243, 3);
    sViewsWithIds.put(2131297170, 4);
    sViewsWithIds.put(2131297423, 5);
    sViewsWithIds.put(2131297837, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's call to invalidateAll narrows
   * it to 0x1.
   */
  public long mDirtyFlags = -1L;

  public ActivitySelectThumbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  private ActivitySelectThumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order does not follow field order. For example, slot 4 becomes rightImage, slot 3
    // becomes scaleImage and slot 2 becomes titleText, so the casts must stay aligned with the
    // keys in sViewsWithIds.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (ScalableImageView) bindings[3]
        , (TabLayout) bindings[5]
        , (TextView) bindings[2]
        , (ViewPager) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
}
