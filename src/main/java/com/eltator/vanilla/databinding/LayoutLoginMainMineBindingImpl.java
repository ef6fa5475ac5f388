/*
 * Binds a layout that embeds an included security layout and sets none of its own views, so its
 * work is mostly passing calls on to that child binding. The constructor fills twelve view slots,
 * registers the include as a contained binding, and calls invalidateAll, which marks both this
 * binding and the child dirty. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also act on securityLayout. mDirtyFlags, guarded by synchronized(this),
 * records what still needs binding.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.eltator.vanilla.R;

import com.eltator.vanilla.widget.VersaAvatarView;

public class LayoutLoginMainMineBindingImpl extends LayoutLoginMainMineBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, holds one include: the layout_security layout goes into binding slot
        // 1, which the constructor casts to LayoutSecurityBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_security"},
            new int[] {1},
            new int[] {2131493191});
        // These ids map to slots 2 to 11 of the array that mapBindings fills; slot 0 is the root
        // and slot 1 the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296796, 2);
        sViewsWithIds.put(2131297053, 3);
        sViewsWithIds.put(2131297055, 4);
        sViewsWithIds.put(2131296756, 5);
        sViewsWithIds.put(2131296639, 6);
        sViewsWithIds.put(2131296636, 7);
        sViewsWithIds.put(2131297212, 8);
        sViewsWithIds.put(R.id.icon, 9);
        sViewsWithIds.put(R.id.text, 10);
        sViewsWithIds.put(2131296425, 11);
    }

    public LayoutLoginMainMineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 12-slot array using sIncludes and sViewsWithIds; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutLoginMainMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single case handled in onFieldChange.
        super(bindingComponent, root, 1
            , (AppCompatButton) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (AppCompatImageView) bindings[9]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (VersaAvatarView) bindings[3]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[8]
            , (LayoutSecurityBinding) bindings[1]
            , (AppCompatTextView) bindings[10]
            );
        this.leftPanel.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.securityLayout);
        setRootTag(root);
        // Starts with a full rebind pending, which also invalidates the child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, so 0x2 alone remains and the all-ones
                // starting value is cleared.
                mDirtyFlags = 0x2L;
        }
        securityLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding or the included one still has unbound changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (securityLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner on to the included binding.
        securityLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                LayoutSecurityBinding securityBinding = (LayoutSecurityBinding) object;
                return onChangeSecurityLayout(fieldId);
            }
        }
        return false;
    }
    /**
     * Returns true only for field id 0, after setting bit 0x1; narrower property ids leave the
     * flags alone and return false.
     */
    public final boolean onChangeSecurityLayout(int fieldId) {
        // field id 0 stands for a change of every property
        if (fieldId == 0) {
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
            // Clears every flag first; no view of this layout is set here, so the only work is
            // running the included binding's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(securityLayout);
    }
    // bit 0x1: included security layout changed, bit 0x2: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
