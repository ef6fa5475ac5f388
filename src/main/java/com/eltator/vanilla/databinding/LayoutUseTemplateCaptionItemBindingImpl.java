/*
 * Concrete caption item binding in which the root view is the caption text view itself.
 * mapBindings runs with no id map and one slot, and the constructor casts slot 0 to the text view,
 * clears its tag and requests the first rebind. executeBindings only clears the single dirty bit.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutUseTemplateCaptionItemBindingImpl extends LayoutUseTemplateCaptionItemBinding {

  public LayoutUseTemplateCaptionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With a null id map and size 1, mapBindings fills only slot 0, which is the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
  }
  private LayoutUseTemplateCaptionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[0]
        );
    // Clears the tag on the caption view, which is also the root, after mapping.
    this.captionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 marks a pending rebind until executeBindings zeroes it.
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
    // No variables exist, so any id returns true and the value is ignored.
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
