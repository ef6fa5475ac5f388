/*
 * Binds the mine fragment layout, which declares no variables: the static tables assign binding
 * slots, the constructor casts those slots into the base class fields, and mDirtyFlags records
 * whether a pass is due. A pass only clears the flags and runs the header's own bindings, so
 * everything visible comes from the header binding.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * New mine layout binding. It has no variables and observes only the included header layout,
 * forwarding invalidation, lifecycle and rebinds to it.
 */
public class FragmentNewMineLayoutBindingImpl extends FragmentNewMineLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 the included header layout, and 2 to 4 the views with ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 is the root, whose include tag is filled by the header layout in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"layout_main_mine_recyclerview_header"},
            new int[] {1},
            new int[] {com.eltator.vanilla.R.layout.layout_main_mine_recyclerview_header});
        sViewsWithIds = new SparseIntArray();
        // The constructor reads these slots in the order 2, 1, 3, 4 to match the base
        // constructor's parameters.
        sViewsWithIds.put(com.eltator.vanilla.R.id.header_view, 2);
        sViewsWithIds.put(com.eltator.vanilla.R.id.tab_layout, 3);
        sViewsWithIds.put(com.eltator.vanilla.R.id.view_pager, 4);
    }
    @NonNull
    public final LinearLayout rootLayout;

    public long mDirtyFlags = -1L;

    public FragmentNewMineLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNewMineLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the header layout binding, watched as field 0.
        super(bindingComponent, root, 1
            , (View) bindings[2]
            , (LayoutMainMineRecyclerviewHeaderBinding) bindings[1]
            , (TabLayout) bindings[3]
            , (ViewPager2) bindings[4]
            );
        // Marks header as contained, so its rebind requests go through this binding.
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit no field change sets, marking a full rebind; 0x1 is set by
                // onFieldChange.
                mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables, so every id is rejected.
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the header and fieldId 0 means any of its properties changed.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before binding, so a change during the pass sets a flag again
            // and schedules another.
            mDirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
}
