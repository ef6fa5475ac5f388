/*
 * Concrete binding for the login-temp layout with no variables and no observed fields: it only
 * maps views by id, tags the root and tracks a single dirty bit.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

public class ActivityLoginTempBindingImpl extends ActivityLoginTempBinding {

    /**
     * Seven id-only views mapped to slots 1 to 7; slot 0 is the ConstraintLayout root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.head_bg, 1);
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.text_name_age, 4);
        sViewsWithIds.put(R.id.text_sex, 5);
        sViewsWithIds.put(R.id.agreeDisclaim, 6);
        sViewsWithIds.put(R.id.text_tip, 7);
    }

    public ActivityLoginTempBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // Eight slots and no included layouts.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityLoginTempBindingImpl(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // Slots are passed in constructor order 6, 2, 3, 1, 4, 5, 7; local field count 0 because
        // nothing is observed.
        super(dataBindingComponent, root, 0, (CheckBox) bindings[6], (ImageView) bindings[2], (ImageView) bindings[3],
                (SimpleDraweeView) bindings[1], (RelativeLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[7]);
        // All bits set until invalidateAll replaces them with 1.
        mDirtyFlags = -1;
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 only means a pass is due; executeBindings has nothing to refresh.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any variable id as accepted while storing nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the bit is all a pass does and makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
