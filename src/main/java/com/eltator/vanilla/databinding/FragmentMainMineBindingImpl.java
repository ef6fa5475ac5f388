/*
 * Concrete binding for the layout holding the included login layout. A static table tells
 * mapBindings to put the root RelativeLayout in slot 0, the login include's binding in slot 1 and
 * ID-bearing views in slots 2 to 6; the constructor casts them into the base fields. One long of
 * dirty bits, read and written under synchronized(this), records invalidation (0x2) and changes
 * reported for the include (0x1). executeBindings clears it and runs the login layout's own
 * pending bindings, since there are no variables here.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentMainMineBindingImpl extends FragmentMainMineBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots; the include inside slot 0 is stored as a binding at slot 1, which the
        // constructor casts to LayoutLoginMainMineBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_login_main_mine"},
            new int[] {1},
            new int[] {com.eltator.vanilla.R.layout.layout_login_main_mine});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eltator.vanilla.R.id.mine_recycler_view, 2);
        sViewsWithIds.put(com.eltator.vanilla.R.id.mine_container, 3);
        sViewsWithIds.put(com.eltator.vanilla.R.id.extra_image, 4);
        sViewsWithIds.put(com.eltator.vanilla.R.id.extra_text, 5);
        sViewsWithIds.put(com.eltator.vanilla.R.id.name_text, 6);
    }
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Every bit is set until invalidateAll replaces the value with 0x2 at the end of construction.
     */
    public long dirtyFlags = -1L;
    public FragmentMainMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMainMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (ImageView) bindings[4]
            , (LayoutLoginMainMineBinding) bindings[1]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Links the included binding to this one, so its rebinds are routed through this binding.
        setContainedBinding(this.loginLayout);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Forwarding the invalidation keeps the login layout's bindings in step with a full rebind
        // of this one.
        loginLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, so a caller waiting on this binding waits for
        // both.
        if (loginLayout.hasPendingBindings()) {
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
        loginLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included login binding, is observed; other ids report no change.
        switch (localFieldId) {
            case 0 :
                LayoutLoginMainMineBinding loginLayoutBinding = (LayoutLoginMainMineBinding) object;
                return onChangeLoginLayout(fieldId);
        }
        return false;
    }
    public final boolean onChangeLoginLayout(int fieldId) {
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
        executeBindingsOn(loginLayout);
    }
    /* flag mapping
        flag 0 (0x1L): loginLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
