/*
 * Connects the views of an inflated layout to typed fields. The public constructor lets
 * mapBindings collect the views into a five-slot array. The private constructor casts those slots
 * for the superclass, keeps slot 0 as the root ConstraintLayout and schedules a first rebind. No
 * variables or observable fields are bound, so mDirtyFlags only records whether a rebind is
 * pending and executeBindings just clears it.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.share.R;

public class ItemTemplateCaptionEditBindingImpl extends ItemTemplateCaptionEditBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // mapBindings stores the view matching each key in the slot given as its value, so slots 1
        // to 4 are filled from here and slot 0 is not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(2131297697, 2);
        sViewsWithIds.put(2131297660, 3);
        sViewsWithIds.put(2131297447, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTemplateCaptionEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ItemTemplateCaptionEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass parameter needs, so a view of another type
        // under one of these keys throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1 and requests a rebind, so
        // hasPendingBindings stays true until executeBindings sets the flag to 0.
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
        // Accepts any variable id and stores nothing, because this class has no variable fields to
        // assign.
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
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
