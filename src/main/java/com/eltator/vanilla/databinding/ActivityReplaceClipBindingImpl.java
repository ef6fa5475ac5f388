/*
 * Binding for the clip replacement layout with no variables or observers: it maps three id-only
 * views into slots 1 to 3 under a LinearLayout root in slot 0, and its dirty mask only records
 * whether a pass is due.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.R;

public class ActivityReplaceClipBindingImpl extends ActivityReplaceClipBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots: overlay 1, container 2, image 3.
        sparseIntArray.put(R.id.clip_overlay, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.clip_image, 3);
    }

    public ActivityReplaceClipBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Four slots in total and no included layouts.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityReplaceClipBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // Local field count 0; slots go to the constructor in order 2, 3, 1.
        super(dataBindingComponent, root, 0, (FrameLayout) bindings[2], (AppCompatImageView) bindings[3],
                (View) bindings[1]);
        // All bits set until invalidateAll replaces them with 1.
        mDirtyFlags = -1;
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single bit meaning a pass is due; the pass only clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any variable id is reported as accepted while nothing is stored.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the mask is the whole pass and makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
