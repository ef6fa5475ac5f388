/*
 * Maps a five-slot view tree onto the base fields and keeps a dirty flag. That flag affects only
 * hasPendingBindings, because executeBindings writes nothing to the views and just clears it. The
 * root view fills slot 0 and becomes topFrame.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutDraftBindingImpl extends LayoutDraftBinding {

    /**
     * Resource id to slot index for slots 1 to 4; slot 0 is the root passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131296673, 1);
        sViewsWithIds.put(2131297563, 2);
        sViewsWithIds.put(2131297188, 3);
        sViewsWithIds.put(2131296969, 4);
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the flag to 0x1.
     */
    public long dirtyFlags = -1;
    public LayoutDraftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private LayoutDraftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: bottomFrame is slot 1, emptyText 2,
        // recyclerView 3 and listContainer 4.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (FrameLayout) bindings[1], (LinearLayout) bindings[4], (RecyclerView) bindings[3], (TextView) bindings[2]);
        this.topFrame.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
