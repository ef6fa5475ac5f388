/*
 * Concrete binding whose static tables tell mapBindings where the root, the included security
 * layout and each ID-bearing view land in an eight-slot array; the constructor casts those slots
 * into the base class fields. Change tracking is one long of dirty bits read and written under
 * synchronized(this). invalidateAll and onFieldChange set bits, hasPendingBindings tests them
 * together with the included binding, and executeBindings clears them before running the include's
 * pending work. No variables are declared, so a rebind only reaches the included layout.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class FragmentIndexMaterialhostBindingImpl extends FragmentIndexMaterialhostBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root ConstraintLayout, holds one include, layout_security, whose binding
        // mapBindings stores at slot 1; 8 is the slot count the constructor's mapBindings call
        // must also use.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_security"},
            new int[] {1},
            new int[] {com.eltator.vanilla.R.layout.layout_security});
        // IDs map to slots 2 to 7, and the constructor's casts use the same indices, so changing
        // one side means changing the other.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eltator.vanilla.R.id.image_view, 2);
        sViewsWithIds.put(com.eltator.vanilla.R.id.spacer, 3);
        sViewsWithIds.put(com.eltator.vanilla.R.id.tab_layout, 4);
        sViewsWithIds.put(com.eltator.vanilla.R.id.space, 5);
        sViewsWithIds.put(com.eltator.vanilla.R.id.title_view, 6);
        sViewsWithIds.put(com.eltator.vanilla.R.id.view_pager, 7);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; invalidateAll, called at the end of construction, narrows it to
     * 0x2.
     */
    public long dirtyFlags = -1L;
    public FragmentIndexMaterialhostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentIndexMaterialhostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (LayoutSecurityBinding) bindings[1]
            , (Space) bindings[5]
            , (View) bindings[3]
            , (TabLayout) bindings[4]
            , (TextView) bindings[6]
            , (ViewPager) bindings[7]
            );
        // Links the included binding to this one, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.layoutSecurity);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Also invalidates the include, so a full rebind refreshes the security layout as well.
        layoutSecurity.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (layoutSecurity.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutSecurity.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included layoutSecurity binding counted by the 1 passed to
        // super, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                LayoutSecurityBinding layoutSecurityBinding = (LayoutSecurityBinding) object;
                return onChangeLayoutSecurity(fieldId);
        }
        return false;
    }
    public final boolean onChangeLayoutSecurity(int fieldId) {
        // field id 0 means every property of the included binding changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(layoutSecurity);
    }
    /* flag mapping
        flag 0 (0x1L): layoutSecurity
        flag 1 (0x2L): null
    flag mapping end*/
}
