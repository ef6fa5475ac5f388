/*
 * Wires a layout with seven slots. mapBindings fills slots 1 to 6 from sViewsWithIds, and slot 0
 * is cast to TouchDecorView and handed to the superclass with the others, after which a first
 * rebind is requested. No variables are bound, so mDirtyFlags only marks a pending rebind and
 * executeBindings just resets it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayerBeautyBindingImpl extends LayerBeautyBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the bindings slot where mapBindings puts the view found for that key; slot
        // 0 is not listed here.
        sViewsWithIds.put(2131296427, 1);
        sViewsWithIds.put(2131296413, 2);
        sViewsWithIds.put(2131296790, 3);
        sViewsWithIds.put(2131296574, 4);
        sViewsWithIds.put(2131297138, 5);
        sViewsWithIds.put(2131297666, 6);
    }

    public LayerBeautyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private LayerBeautyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, not slot numbers: 2 and 1 are the two
        // TextViews, 4 the divider, 3 the MagicIndicator, 5 the pager, 0 the TouchDecorView and 6
        // the NetErrorView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (com.eltator.vanilla.widget.TouchDecorView) bindings[0]
            , (com.eltator.vanilla.widget.error.NetErrorView) bindings[6]
            );
        // touchDecorView is the superclass field holding slot 0; the super call has already set it
        // when its tag is cleared here.
        this.touchDecorView.setTag(null);
        setRootTag(root);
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to write to the views, so zeroing the flag is the whole binding pass
        // and makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
