/*
 * Concrete binding with no variables: it maps the root into a single slot, uses that root as
 * frameLayout, and tracks one dirty bit. executeBindings clears the bit without updating any view,
 * and setVariable accepts any id.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {

    public FragmentAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with one slot and no id table collects only the root, so bindings[0] is the
        // root FrameLayout itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private FragmentAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The all-ones initial value never survives construction, because field initializers
            // run before the constructor body reaches invalidateAll; from then on 0x1 is the only
            // bit set.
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
