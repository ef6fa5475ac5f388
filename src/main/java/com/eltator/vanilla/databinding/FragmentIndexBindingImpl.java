/*
 * Concrete binding for a layout that is only a ConstraintLayout root with no bound variables.
 * mapBindings collects the root into one slot, which becomes mboundView0. Construction sets one
 * dirty bit and requests a rebind, and executeBindings clears that bit without changing any view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class FragmentIndexBindingImpl extends FragmentIndexBinding {

    @NonNull
    public final ConstraintLayout mboundView0;

    public FragmentIndexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no id table, so bindings[0] holds only the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private FragmentIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tag drops the layout marker used during mapping; setRootTag then links this
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-ones initial value with 0x1, since field initializers run before
            // the constructor body calls this method.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
}
