/*
 * Concrete binding for the dialog layout, with no includes, observed fields or variables.
 * mapBindings fills seven slots from the ID table, and the private constructor casts them into the
 * base fields, with the root UpgradeLinearLayout at slot 0. invalidateAll then sets the single
 * dirty bit 0x1 and requests a rebind, which executeBindings answers by clearing that bit, since
 * no view depends on bound data.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.upgrade.UpgradeLinearLayout;
import com.eltator.vanilla.upgrade.UpgradePageIndicatorView;

public class FragmentMaterialDialogBindingImpl extends FragmentMaterialDialogBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // IDs map to slots 1 to 6; slot 0 is reserved for the root, so the table must not reuse
        // it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eltator.vanilla.R.id.second_image, 1);
        sViewsWithIds.put(com.eltator.vanilla.R.id.first_image, 2);
        sViewsWithIds.put(com.eltator.vanilla.R.id.title, 3);
        sViewsWithIds.put(com.eltator.vanilla.R.id.upgrade_pager, 4);
        sViewsWithIds.put(com.eltator.vanilla.R.id.page_indicator, 5);
        sViewsWithIds.put(com.eltator.vanilla.R.id.subtitle, 6);
    }
    public long dirtyFlags = -1L;
    public FragmentMaterialDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentMaterialDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (UpgradePageIndicatorView) bindings[5]
            , (ViewPager) bindings[4]
            , (UpgradeLinearLayout) bindings[0]
            , (TextView) bindings[3]
            );
        // The root is the UpgradeLinearLayout itself, so its tag is cleared through that field
        // before the root is tagged for this binding.
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the layout has no variables; any non-zero value makes
                // hasPendingBindings return true.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
