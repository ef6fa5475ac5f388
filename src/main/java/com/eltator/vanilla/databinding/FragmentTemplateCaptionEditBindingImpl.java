/*
 * Wraps a layout with nothing to bind. The constructor maps only the root FrameLayout into a
 * one-slot array, tags the root with this binding, and marks itself dirty so that one rebind is
 * requested. Variable assignments and field changes are refused with false.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a layout that declares no variables and no views with ids: only its root is kept,
 * and executeBindings only clears the dirty flags.
 */
public class FragmentTemplateCaptionEditBindingImpl extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Set to 0x1 by the invalidateAll call at the end of the constructor, so the initial -1 is
     * already replaced once construction returns.
     */
    public long mDirtyFlags = -1L;

    public FragmentTemplateCaptionEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 1 and no id map makes mapBindings fill only slot 0, with the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private FragmentTemplateCaptionEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The lock keeps this write and the reads in hasPendingBindings and executeBindings
            // from interleaving; the flag goes to 1 here and back to 0 in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
}
