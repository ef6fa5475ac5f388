/*
 * Resolves a five-slot view array with ViewDataBinding.mapBindings and casts the slots into the
 * parent constructor's argument order. Slot 0 is kept as the root ConstraintLayout. Dirty tracking
 * uses mDirtyFlags under synchronized(this). With no variables or observed fields, executeBindings
 * only clears the flag and onFieldChange never requests work.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.share.R;

public class ActivityFavorSucceedToastBindingImpl extends ActivityFavorSucceedToastBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Slot 2 is keyed by R.id.tv_title from the shared R class and the other slots by numeric
        // ids. The length of 5 passed to mapBindings is one past slot 4.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296807, 1);
        viewIdMap.put(R.id.tv_title, 2);
        viewIdMap.put(2131296556, 3);
        viewIdMap.put(2131297642, 4);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityFavorSucceedToastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }
    private ActivityFavorSucceedToastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked trace: bindings[3] is stored as messageText, and bindings[2], the tv_title view,
        // is stored as titleText.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
