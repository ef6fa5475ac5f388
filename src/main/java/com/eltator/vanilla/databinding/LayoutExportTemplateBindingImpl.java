/*
 * Maps a nine-slot view tree into the base fields and keeps a dirty flag that executeBindings
 * clears without touching any view. The constructor reads the views from mapBindings and clears
 * the root's tag. It then attaches the binding to the root and schedules a first pass through
 * invalidateAll.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class LayoutExportTemplateBindingImpl extends LayoutExportTemplateBinding {

    /**
     * Resource id to slot index for slots 1 to 8; slot 0 is the root ConstraintLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131296742, 1);
        sViewsWithIds.put(2131297717, 2);
        sViewsWithIds.put(2131297422, 3);
        sViewsWithIds.put(2131297657, 4);
        sViewsWithIds.put(2131297812, 5);
        sViewsWithIds.put(2131297193, 6);
        sViewsWithIds.put(2131296865, 7);
        sViewsWithIds.put(2131297728, 8);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll sets 0x1.
     */
    public long dirtyFlags = -1;
    public LayoutExportTemplateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private LayoutExportTemplateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to argument: 1 header, 7 back button, 6 list, 3 tabs, 4 subtitle, 2 title, 8
        // titleText and 5 pager.
        super(bindingComponent, root, 0, (View) bindings[1], (AppCompatImageView) bindings[7], (RecyclerView) bindings[6], (TabLayout) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[8], (ViewPager2) bindings[5]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // This reset is the only work, so no view is updated and pending state ends after one
            // pass.
            dirtyFlags = 0;
        }
    }
}
