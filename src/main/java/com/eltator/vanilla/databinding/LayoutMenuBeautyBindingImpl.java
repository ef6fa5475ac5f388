/*
 * Concrete binding for the beauty menu layout. mapBindings collects the root FrameLayout at slot 0
 * and six views by id at slots 1 to 6, and the constructor passes them to the superclass in its
 * parameter order. No variables or expressions are bound, so the single dirty bit only tracks
 * whether a rebind was requested.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutMenuBeautyBindingImpl extends LayoutMenuBeautyBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers decide which view each constructor cast receives: slot 3 becomes the title,
        // 2 the value, 1 the container, 5 the list, 4 the seek bar and 6 the reset text.
        sViewsWithIds.put(2131296513, 1);
        sViewsWithIds.put(2131296427, 2);
        sViewsWithIds.put(2131296413, 3);
        sViewsWithIds.put(2131297178, 4);
        sViewsWithIds.put(2131296954, 5);
        sViewsWithIds.put(2131297666, 6);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public LayoutMenuBeautyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 7 covers the root plus the six id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private LayoutMenuBeautyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.eltator.vanilla.widget.seekbar.BaseSeekBar) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone bit means "rebind requested"; hasPendingBindings stays true until
                // executeBindings clears it.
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
        // Accepts every variable id without storing it.
        return true;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass, because no view depends on bound data.
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
