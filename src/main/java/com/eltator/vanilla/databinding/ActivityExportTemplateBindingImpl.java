/*
 * Looks up the layout's views once through ViewDataBinding.mapBindings into a seven-slot array and
 * casts each slot to the type the parent constructor expects. Slot 0, the root LinearLayout, is
 * kept as rootLayout2. The parent's rootLayout field receives the ConstraintLayout in slot 2, so
 * the two names refer to different views. mDirtyFlags tracks pending work under
 * synchronized(this), and a rebind only resets it.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.ui.R;

public class ActivityExportTemplateBindingImpl extends ActivityExportTemplateBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Values are positions in the array mapBindings returns. Slot 2 is keyed by R.id.container
        // and the other slots by numeric ids, and the length of 7 passed below is one past slot 6.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297402, 1);
        viewIdMap.put(R.id.container, 2);
        viewIdMap.put(2131296717, 3);
        viewIdMap.put(2131297544, 4);
        viewIdMap.put(2131296865, 5);
        viewIdMap.put(2131296861, 6);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout2;

    public ActivityExportTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }
    private ActivityExportTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: bindings[2] becomes rootLayout, bindings[6] becomes backIcon and bindings[5]
        // becomes closeIcon. bindings[1] becomes divider and bindings[4] becomes titleText.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (FrameLayout) bindings[3]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[5]
            , (View) bindings[1]
            , (AppCompatTextView) bindings[4]
            );
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind lets the base class schedule executeBindings instead of running it inline
        // on this call.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
