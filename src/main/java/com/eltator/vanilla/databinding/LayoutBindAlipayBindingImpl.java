/*
 * Binds one string variable, mAlipayAccount, to the TextView in slot 1. setVariable stores the
 * value, marks it dirty and requests a rebind, and executeBindings later writes it through
 * VideoUtils.setRmbText. mDirtyFlags uses bit 0x1 for a changed account and bit 0x2 for a full
 * invalidation, and both are read and cleared under the object's lock.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.VideoUtils;

public class LayoutBindAlipayBindingImpl extends LayoutBindAlipayBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Keys map to slots 2 to 7. Slots 0 and 1 have no key, and the constructor keeps them as
        // the root layout and the bound TextView.
        sViewsWithIds.put(2131296927, 2);
        sViewsWithIds.put(2131297640, 3);
        sViewsWithIds.put(2131296865, 4);
        sViewsWithIds.put(2131297657, 5);
        sViewsWithIds.put(2131296860, 6);
        sViewsWithIds.put(2131297729, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView1;

    public LayoutBindAlipayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private LayoutBindAlipayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidation bit, separate from the 0x1 account bit, so
                // invalidating forces the text update even when the account never changed.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id leaves the flags untouched and returns
        // false.
        if (7 == variableId) {
            this.mAlipayAccount = (String) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // Observers of property 7 are told of the change first, then requestRebind schedules
            // executeBindings.
            notifyPropertyChanged(7);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setVariable arriving after
            // this snapshot sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String alipayAccount = mAlipayAccount;
        // Example: if construction (0x2) and setVariable(7, "abc") (0x1) both happen before the
        // first pass, dirtyFlags is 0x3, 0x3 & 0x3 is nonzero, and "abc" is written once.
        if ((dirtyFlags & 0x3L) != 0) {
            VideoUtils.setRmbText(this.mboundView1, alipayAccount);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
