/*
 * Resolves a three-slot view array with ViewDataBinding.mapBindings and passes slot 1 to the
 * parent as templateView. Slot 0 is kept as the root LinearLayout. Dirty state lives in
 * mDirtyFlags, which is read and written only inside synchronized(this). The binding has no
 * variables or observed fields, so executeBindings has nothing to update and just clears the flag.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityExportEditTemplateBindingImpl extends ActivityExportEditTemplateBinding  {

    /**
     * Two entries map view ids to slots 1 and 2. The array length of 3 passed to mapBindings
     * leaves slot 0 for the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297402, 1);
        viewIdMap.put(2131296717, 2);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    public ActivityExportEditTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }
    private ActivityExportEditTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (View) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 over the all-ones initializer, so hasPendingBindings reports true
        // until the first executeBindings.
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
