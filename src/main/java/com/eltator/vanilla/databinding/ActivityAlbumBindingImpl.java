/*
 * Resolves the layout's views in one tree walk and forwards them to the abstract parent. The
 * public constructor calls ViewDataBinding.mapBindings with viewIdMap and a 13-slot array, and the
 * private constructor casts each slot to the type the parent expects. The only state this class
 * owns is mDirtyFlags, which is guarded by synchronizing on the binding. With no variables and no
 * observed fields, a rebind pass only clears that flag.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.ui.R;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityAlbumBindingImpl extends ActivityAlbumBinding  {

    /**
     * Lookup table from a view id to the slot mapBindings stores that view in. Its twelve entries
     * cover slots 1 to 12, and slot 0 is not among them.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131297402, 1);
        viewIdMap.put(R.id.container, 2);
        viewIdMap.put(2131296674, 3);
        viewIdMap.put(2131297575, 4);
        viewIdMap.put(2131296714, 5);
        viewIdMap.put(2131297190, 6);
        viewIdMap.put(2131296666, 7);
        viewIdMap.put(2131297777, 8);
        viewIdMap.put(2131296855, 9);
        viewIdMap.put(2131297357, 10);
        viewIdMap.put(com.eltator.share.R.id.image, 11);
        viewIdMap.put(2131296825, 12);
    }
    // views
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The count 13 is the array length, one more than the highest slot in viewIdMap, so index 12
     * stays in range.
     */
    public ActivityAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }
    /**
     * Each slot is cast to the parent's parameter type in order; a view of another type throws
     * ClassCastException here. For example, bindings[12] arrives as thumbnailView and ends up in
     * ivImageArrow, and bindings[6] becomes albumRecyclerView.
     */
    private ActivityAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[5]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[9]
            , (RecyclerView) bindings[6]
            , (FrameLayout) bindings[10]
            , (View) bindings[1]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[8]
            );
        // Slot 0 is taken as the root LinearLayout. Clearing its tag and then calling
        // setRootTag(root) leaves the root tagged with this binding instead.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, since it runs right after
        // super returns. This narrows the flag to 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Only the flag reset is needed, because no variable or observed field feeds any view. The
        // lock matches the one used in invalidateAll and hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Reading under the same lock makes a flag set by invalidateAll on another thread visible
        // here. Any nonzero value, including the initial all ones, counts as pending.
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

    /**
     * Returns false because the local field count is 0, so there is no observed field whose change
     * could mark the binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
