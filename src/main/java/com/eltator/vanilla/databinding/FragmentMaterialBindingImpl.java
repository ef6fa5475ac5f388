/*
 * Concrete binding for the recycler-and-badge layout, with no includes, observed fields or
 * variables. The constructor maps the views into three slots, casts them for the base class, tags
 * the root and schedules one rebind. After that the single dirty bit 0x1 is the only state:
 * invalidateAll sets it, and executeBindings clears it without updating any views.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentMaterialBindingImpl extends FragmentMaterialBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The badge lands in slot 1 and the recycler view in slot 2; slot 0 is the root
        // RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eltator.vanilla.R.id.badge_view, 1);
        sViewsWithIds.put(com.eltator.vanilla.R.id.recycler_view, 2);
    }
    @NonNull
    public final RelativeLayout rootLayout;
    public long dirtyFlags = -1L;
    public FragmentMaterialBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The null argument means there are no included layouts to resolve.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private FragmentMaterialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
