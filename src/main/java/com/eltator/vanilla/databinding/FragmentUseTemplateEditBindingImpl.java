/*
 * Connects an inflated layout to its generated binding fields. A static table gives each child
 * view id a slot, mapBindings fills an 18-slot array from the root, and the private constructor
 * casts each slot to its widget type for the superclass. No variables are bound, so the dirty-flag
 * methods only record whether a rebind was requested, and reads and writes of mDirtyFlags are
 * synchronized on the instance.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eltator.share.R;
import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TemplateCustomConstraintLayout;

public class FragmentUseTemplateEditBindingImpl extends FragmentUseTemplateEditBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are child view ids and values are their slots in the bindings array; slot 0 is the
        // root layout, so the 17 entries use slots 1 through 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296865, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(2131296516, 3);
        sViewsWithIds.put(2131297173, 4);
        sViewsWithIds.put(2131296574, 5);
        sViewsWithIds.put(2131297422, 6);
        sViewsWithIds.put(2131297613, 7);
        sViewsWithIds.put(2131297193, 8);
        sViewsWithIds.put(2131296961, 9);
        sViewsWithIds.put(2131296760, 10);
        sViewsWithIds.put(2131297547, 11);
        sViewsWithIds.put(2131296985, 12);
        sViewsWithIds.put(2131296759, 13);
        sViewsWithIds.put(2131297649, 14);
        sViewsWithIds.put(2131296989, 15);
        sViewsWithIds.put(2131296761, 16);
        sViewsWithIds.put(2131297664, 17);
    }

    public FragmentUseTemplateEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size, 18, is the root plus one slot per table entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private FragmentUseTemplateEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view found at that slot or a ClassCastException is thrown;
        // argument order follows the superclass parameters, not slot numbers.
        super(bindingComponent, root, 0
            , (TemplateCustomConstraintLayout) bindings[0]
            , (LinearLayout) bindings[3]
            , (View) bindings[5]
            , (ImageView) bindings[13]
            , (ImageView) bindings[10]
            , (ImageView) bindings[16]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[15]
            , (PreviewVideoTextureView) bindings[4]
            , (RecyclerView) bindings[8]
            , (TabLayout) bindings[6]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[2]
            );
        // Clears the root layout's tag, then setRootTag attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after field initializers, so it narrows the all-ones starting value of mDirtyFlags
        // to one bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts any variable id and returns true without storing the value.
        return true;
    }

    @Override
    public void executeBindings() {
        // Updates no views; clearing the flags makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bitmask of pending work, where 0 means nothing is pending.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
