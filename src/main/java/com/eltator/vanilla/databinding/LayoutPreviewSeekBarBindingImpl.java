/*
 * Concrete data binding for the preview seek bar layout. The public constructor asks
 * ViewDataBinding.mapBindings to walk the view tree into a six-slot array. viewIdMap places views
 * with known ids into slots 1 to 5, and slot 0 holds the root layout. The private constructor then
 * casts each slot to its field type. pendingFlags records whether a rebind is owed: invalidateAll
 * sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings reports it,
 * all under this object's lock.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.widget.CircleTabSeekBar;

public class LayoutPreviewSeekBarBindingImpl extends LayoutPreviewSeekBarBinding {

    /**
     * Each key is a view id and each value is the slot in the bindings array where that view
     * lands; the five entries cover slots 1 through 5.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131296765, 1);
        viewIdMap.put(2131297655, 2);
        viewIdMap.put(2131297274, 3);
        viewIdMap.put(2131297739, 4);
        viewIdMap.put(2131297863, 5);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending from construction;
     * invalidateAll then sets it to 1, and executeBindings sets it to 0.
     */
    public long pendingFlags = -1;

    public LayoutPreviewSeekBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 for the root layout plus one for each viewIdMap entry. If an id is
        // not found in the tree, its slot stays null and so does the matching field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private LayoutPreviewSeekBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: slot 1 becomes icon, 3 seekBar, 2 leftText, 4
        // rightText and 5 coverImage. A view of the wrong type throws ClassCastException here.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (CircleTabSeekBar) bindings[3], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[4], (ImageView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root layout's plain tag is cleared, and setRootTag then records this binding on root
        // so DataBindingUtil.getBinding(root) can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 1L;
        }
        // Called after the lock is released, so scheduling never runs while this object's monitor
        // is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the starting -1, counts as pending.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id; the value is not stored and does not trigger a rebind.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor received zero local fields, so nothing is observed and no change
        // here requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, and no view property is written during a rebind.
            this.pendingFlags = 0;
        }
    }
}
