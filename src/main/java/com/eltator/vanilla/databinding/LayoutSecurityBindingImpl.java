/*
 * Concrete data binding for the security layout. mapBindings fills three slots: the root layout at
 * 0 and two text views at 1 and 2, placed by viewIdMap. The private constructor hands them to the
 * base class, which stores each under two field names. pendingFlags is set by invalidateAll,
 * cleared by executeBindings and read by hasPendingBindings, always under the object's lock.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutSecurityBindingImpl extends LayoutSecurityBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131297714, 1);
        viewIdMap.put(2131297685, 2);
    }

    /**
     * The value -1 marks the binding as pending from creation until a rebind runs.
     */
    public long pendingFlags = -1;

    public LayoutSecurityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private LayoutSecurityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes titleText and slot 1 messageText. This class has no root field of its own
        // and uses the inherited rootLayout, which is assigned only after super returns, so the
        // setTag call must stay after it.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true whatever the id, and nothing is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is updated.
            this.pendingFlags = 0;
        }
    }
}
