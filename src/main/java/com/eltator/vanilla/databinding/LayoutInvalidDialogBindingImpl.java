/*
 * Maps a six-slot view tree into the base fields and keeps a dirty flag that only
 * hasPendingBindings reads. executeBindings clears the flag without changing any view.
 * Construction runs mapBindings, clears the root tag, attaches the binding to the root and
 * requests a first pass.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltator.share.R;

public class LayoutInvalidDialogBindingImpl extends LayoutInvalidDialogBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 2 is keyed by an id from com.eltator.share.R and the rest by literal ids; five slots
        // plus the root give size 6.
        sViewsWithIds.put(2131296865, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(2131297657, 3);
        sViewsWithIds.put(2131297638, 4);
        sViewsWithIds.put(2131296807, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Every bit is set until the constructor's invalidateAll narrows the flag to 0x1.
     */
    public long dirtyFlags = -1;
    public LayoutInvalidDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LayoutInvalidDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to argument: 5 background icon, 1 closeIcon, 4 messageText, 3 titleText and 2
        // buttonText.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[1], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; the layout declares no variables.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which here only resets the flag.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting is the only work, so hasPendingBindings is false after one pass until
            // invalidateAll runs again.
            dirtyFlags = 0;
        }
    }
}
