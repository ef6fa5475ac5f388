/*
 * Concrete binding for a layout whose root is a TemplateCustomConstraintLayout holding a
 * PreviewVideoTextureView and a FrameLayout. A static table maps the two child ids to slots,
 * mapBindings fills a three-slot array, and the constructor casts the slots into the base class
 * fields. It declares no variables: one dirty bit is set on construction and cleared by
 * executeBindings without touching any view.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TemplateCustomConstraintLayout;

public class FragmentExportEditTemplateBindingImpl extends FragmentExportEditTemplateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The first id goes to slot 1 and the second to slot 2; mapBindings fills slot 0 with the
        // root, which is why three slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297173, 1);
        sViewsWithIds.put(2131296625, 2);
    }

    public FragmentExportEditTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentExportEditTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root layout, slot 2 the FrameLayout and slot 1 the texture view; the casts
        // must match the view types at those ids.
        super(bindingComponent, root, 0
                , (TemplateCustomConstraintLayout) bindings[0]
                , (FrameLayout) bindings[2]
                , (PreviewVideoTextureView) bindings[1]
        );
        // Clearing the root's tag removes the layout marker used during mapping before setRootTag
        // links this binding to the root.
        this.templateLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-ones field value with the single bit 0x1, so hasPendingBindings
            // stays true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
