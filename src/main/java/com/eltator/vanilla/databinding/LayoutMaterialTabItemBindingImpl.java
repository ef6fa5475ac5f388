/*
 * Concrete binding for the tab item layout: it maps the root LinearLayout, the title and the icon
 * from the inflated tree, and binds no variables. A single dirty bit records that a rebind was
 * requested, and executeBindings only clears it, since there are no expressions to evaluate.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.share.R;

public class LayoutMaterialTabItemBindingImpl extends LayoutMaterialTabItemBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The title lands in slot 1 and the icon in slot 2, matching the casts passed to the
        // superclass constructor.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.icon, 2);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public LayoutMaterialTabItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 3 covers the root at slot 0 plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private LayoutMaterialTabItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the one dirty bit, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Returns true for every id without storing anything.
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flags; no view is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
