/*
 * Binds a layout that includes another binding layout. mapBindings places the included
 * LayoutSelectTemplateVideoBinding in slot 1, and most of the class forwards work to it.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on the child
 * as well as on this binding. onFieldChange maps local field 0 to the child, setting bit 0x1.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

public class ActivityUseTemplateReplaceBindingImpl extends ActivityUseTemplateReplaceBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The bindings array has four slots. The include entry, set on the root at index 0, binds
    // layout_select_template_video into slot 1 using the given layout resource, and the two id
    // entries fill slots 2 and 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
            new String[] {"layout_select_template_video"},
            new int[] {1},
            new int[] {2131493192});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131296717, 2);
    sViewsWithIds.put(2131296960, 3);
  }

  // views
  @NonNull
  public final FrameLayout rootFrame;

  public long mDirtyFlags = -1L;

  public ActivityUseTemplateReplaceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityUseTemplateReplaceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (FragmentContainerView) bindings[2]
        , (LayoutSelectTemplateVideoBinding) bindings[1]
        , (FrameLayout) bindings[3]
        );
    // setContainedBinding links the child to this binding, so the child's rebinds are driven from
    // this one.
    setContainedBinding(this.templateVideoLayout);
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is this binding's full-invalidate bit and bit 0x1 is the child-changed bit. The
        // child is invalidated as well, so both rebind together.
        mDirtyFlags = 0x2L;
    }
    templateVideoLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding counts as pending here, even when this binding's own
    // flags are clear.
    if (templateVideoLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The child receives the same lifecycle owner, so lifecycle-aware observation inside the
    // included layout follows the same owner as this binding.
    templateVideoLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeTemplateVideoLayout(fieldId);
    }
    return false;
  }
  public final boolean onChangeTemplateVideoLayout(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Nothing is bound at this level. Clearing the flags and then running the child's pending
    // bindings is the whole pass.
    ViewDataBinding.executeBindingsOn(templateVideoLayout);
  }
}
