/*
 * Concrete binding for the material package layout with no variables or observed fields, so
 * binding here is only bookkeeping. The constructor fills five view slots, clears the root's tag
 * and calls invalidateAll, which leaves one dirty bit. hasPendingBindings reports true until
 * executeBindings clears that bit, and that call changes no view.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

public class LayoutMaterialPackageBindingImpl extends LayoutMaterialPackageBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids go to slots 1 to 4, and slot 0 is the ConstraintLayout root found by its tag; the
        // tv_title id comes from the share module's R class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296742, 1);
        sViewsWithIds.put(2131296532, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(2131296537, 4);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public LayoutMaterialPackageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private LayoutMaterialPackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes titleView, slot 4 recyclerView, slot 1 dividerView and slot 3 the
        // AppCompatTextView argument; the 0 reserves no observable slots.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RecyclerView) bindings[4]
            , (View) bindings[1]
            , (AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single full-rebind bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing the value.
        return true;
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
    // bit 0x1: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
