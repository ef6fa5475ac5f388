/*
 * Binds a layout rooted at a RoundRelativeLayout to five child views that it passes to its parent
 * binding, with no variables or observed fields to update. The public constructor has
 * ViewDataBinding.mapBindings fill a six-slot array, with slot 0 holding the root and slots 1 to 5
 * holding the views listed in sViewsWithIds. The private constructor casts those slots into the
 * parent's fields. Afterwards invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings only clears the flags, since nothing is bound.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.RoundRelativeLayout;

public class LayoutUseTemplateVideoItemBindingImpl extends LayoutUseTemplateVideoItemBinding {

    // view id -> binding index
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are indexes into the array mapBindings returns; index 0 is
        // kept for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296807, 1);
        sViewsWithIds.put(2131297006, 2);
        sViewsWithIds.put(2131297662, 3);
        sViewsWithIds.put(2131297572, 4);
        sViewsWithIds.put(2131297601, 5);
    }
    // views
    @NonNull
    public final RoundRelativeLayout mboundView0;

    public LayoutUseTemplateVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the array size: the root plus the five mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LayoutUseTemplateVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (View) bindings[2]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (RoundRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding defines, so setting it alone marks the
                // whole binding as pending.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
