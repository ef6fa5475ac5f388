/*
 * Concrete data binding for a template video list item. mapBindings walks the FrameLayout root
 * into five slots, with viewIdMap placing the four child views at 1 to 4, and the private
 * constructor casts each one into its inherited field. pendingFlags, held under the object's lock,
 * records whether a rebind is owed, and executeBindings only clears it because no data is bound.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public class LayoutSelectTemplateVideoItemBindingImpl extends LayoutSelectTemplateVideoItemBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131296807, 1);
        viewIdMap.put(2131297561, 2);
        viewIdMap.put(2131297601, 3);
        viewIdMap.put(2131296813, 4);
    }

    // views
    @NonNull
    public final FrameLayout rootLayout;

    public long pendingFlags = -1;

    public LayoutSelectTemplateVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and four mapped ids. An id that is not found leaves its field
        // null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private LayoutSelectTemplateVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the last viewIdMap entry, becomes iconView, while slots 2 and 3 become the
        // labels, so argument order and slot order differ.
        super(bindingComponent, root, 0, (SimpleDraweeView) bindings[1], (AppCompatImageView) bindings[4], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then attaches this binding to root so
        // DataBindingUtil.getBinding can find it.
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
                // Any non-zero value, including the starting -1, means pending.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.pendingFlags = 0;
        }
    }
}
