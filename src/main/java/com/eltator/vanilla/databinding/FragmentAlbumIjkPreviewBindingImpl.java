/*
 * Concrete binding whose layout has a FrameLayout root and an inner view with the container id.
 * The static id table and mapBindings place the root in slot 0 and the container in slot 1; the
 * container becomes frameLayout and the root mboundView0. A single dirty bit is set on
 * construction and cleared by executeBindings, which updates no views.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.navigation.ui.R;

public class FragmentAlbumIjkPreviewBindingImpl extends FragmentAlbumIjkPreviewBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout mboundView0;

    static {
        // The id table places the container view in slot 1; slot 0 is kept for the root, so two
        // slots are requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
    }

    public FragmentAlbumIjkPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[0] is the root and bindings[1] the container view, matching the casts in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentAlbumIjkPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the tag drops the layout marker used during mapping; setRootTag then associates
        // this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones field value, which is assigned before this constructor body
            // runs, with the single bit 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
}
