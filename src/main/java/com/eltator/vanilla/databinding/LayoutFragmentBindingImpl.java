/*
 * Maps a three-slot view tree into the base class: a LinearLayout root, contentView and a
 * FrameLayout. It keeps a dirty flag that executeBindings clears without writing to any view.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutFragmentBindingImpl extends LayoutFragmentBinding {

    /**
     * Slots 1 and 2 are found by these resource ids; slot 0 is the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297402, 1);
        sViewsWithIds.put(2131296717, 2);
    }
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * All bits are set at creation; invalidateAll in the constructor then sets the flag to 0x1.
     */
    public long dirtyFlags = -1;
    public LayoutFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private LayoutFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 fills the FrameLayout argument and slot 1 becomes contentView, the reverse of
        // their order in the argument list.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2], (View) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so the first binding pass runs only after every field is assigned.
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
