/*
 * Concrete binding for the dialog layout. The public constructor walks the view tree once with
 * mapBindings, filling an eight-slot array by view id, and the private constructor casts those
 * slots into the base class parameters. The layout declares no variables, so binding work reduces
 * to managing dirtyFlags: invalidateAll marks one pending bit and requests a rebind, and
 * executeBindings clears it.
 */
package com.eltator.library.video.seek.view.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.seek.view.R;

public class DialogRecoLineHelperBindingImpl extends DialogRecoLineHelperBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to its slot in the bindings array; slot 0 is kept for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivRecoLineHelperBlue, 1);
    sViewsWithIds.put(R.id.tvRecoLineHelperRenderSuccessTitle, 2);
    sViewsWithIds.put(R.id.ivRecoLineHelperOrange, 3);
    sViewsWithIds.put(R.id.tvRecoLineHelperPreRenderTitle, 4);
    sViewsWithIds.put(R.id.ivRecoLineHelperGray, 5);
    sViewsWithIds.put(R.id.tvRecoLineHelperNoRenderTitle, 6);
    sViewsWithIds.put(R.id.btnRecoLineHelperRead, 7);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public DialogRecoLineHelperBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 slots: the root plus the seven ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private DialogRecoLineHelperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the layout tag the mapper matched on; setRootTag then attaches this binding to the
    // root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit stands for everything pending, replacing the all-ones starting value.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from construction until executeBindings runs.
        if (dirtyFlags != 0) {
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
    // No observable fields are registered (the count passed above is 0), so no change is handled.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // There are no values to copy into views, so only the pending state is cleared.
        this.dirtyFlags = 0;
    }
  }
  // dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
}
