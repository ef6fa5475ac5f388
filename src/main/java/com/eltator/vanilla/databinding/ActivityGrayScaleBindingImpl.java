/*
 * Fills a four-slot array with ViewDataBinding.mapBindings and hands slots 3, 2 and 1 to the
 * parent as the label, seek bar and texture view. Slot 0 is kept as the root ConstraintLayout.
 * mDirtyFlags is the only mutable state: invalidateAll sets it and executeBindings clears it, both
 * under synchronized(this).
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.template.activity.GrayScaleTextureView;
import com.eltator.vanilla.widget.CircleTabSeekBar;

public class ActivityGrayScaleBindingImpl extends ActivityGrayScaleBinding  {

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Three id-to-slot entries fill slots 1 to 3; slot 0 is not mapped here.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297475, 1);
        viewIdMap.put(2131297274, 2);
        viewIdMap.put(2131296403, 3);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivityGrayScaleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }
    private ActivityGrayScaleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (CircleTabSeekBar) bindings[2]
            , (GrayScaleTextureView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The flag goes from the all-ones initializer to 1, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because a local field count of 0 means there are no observed fields to
        // react to.
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
