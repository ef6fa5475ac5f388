/*
 * Concrete data binding for the template video picker layout. mapBindings returns a four-slot
 * array that holds the ConstraintLayout root at 0 and, through viewIdMap, the two labels and the
 * RecyclerView at slots 1 to 3. The private constructor casts each slot into place. pendingFlags,
 * guarded by the object's lock, is set by invalidateAll and cleared by executeBindings, which
 * binds no data.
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
import androidx.recyclerview.widget.RecyclerView;

public class LayoutSelectTemplateVideoBindingImpl extends LayoutSelectTemplateVideoBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131297551, 1);
        viewIdMap.put(2131297728, 2);
        viewIdMap.put(2131297193, 3);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public long pendingFlags = -1;

    public LayoutSelectTemplateVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three mapped ids. A missing id leaves its slot null, and the
        // matching field is then null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private LayoutSelectTemplateVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the RecyclerView, and slots 1 and 2 are the title and subtitle, so argument
        // order and slot order differ.
        super(bindingComponent, root, 0, (RecyclerView) bindings[3], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's plain tag; setRootTag then attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks a rebind as due before one is requested.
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
        // Every variable id is accepted without being stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0;
        }
    }
}
