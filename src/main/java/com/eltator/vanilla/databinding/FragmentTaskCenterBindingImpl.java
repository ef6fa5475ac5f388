/*
 * Connects the task center layout to its base binding. The constructor maps the inflated tree into
 * a two-slot array, takes the web view from slot 1 and the root FrameLayout from slot 0, then
 * marks itself dirty. With no variables and no observed fields, each rebind only moves mDirtyFlags
 * from 1 back to 0.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.eltator.vanilla.widget.VersaWebView;

/**
 * Binding with no variables: the web view is found by its id, and executeBindings only clears the
 * dirty flags.
 */
public class FragmentTaskCenterBindingImpl extends FragmentTaskCenterBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Sends the web view id to slot 1 of the array that mapBindings fills; slot 0 is left for
        // the root.
        sViewsWithIds.put(com.eltator.vanilla.R.id.web_view, 1);
    }
    @NonNull
    public final FrameLayout rootLayout;

    /**
     * Replaced by 0x1 when the constructor calls invalidateAll, so hasPendingBindings reports true
     * after construction until executeBindings runs.
     */
    public long mDirtyFlags = -1L;

    public FragmentTaskCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array for the root plus the one view mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FragmentTaskCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VersaWebView) bindings[1]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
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
