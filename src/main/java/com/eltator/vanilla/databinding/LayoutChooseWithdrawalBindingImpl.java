/*
 * Binds the single text variable into the rmbText view through VideoUtils.setRmbText. setVariable
 * stores the value, sets a dirty bit and requests a rebind. executeBindings then takes and clears
 * the bits under the instance lock and writes the text when either bit is set. The constructor
 * ends with invalidateAll, so the first pass always writes text.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.VideoUtils;

public class LayoutChooseWithdrawalBindingImpl extends LayoutChooseWithdrawalBinding {

    /**
     * Resource id to slot index for the six views found by id. Slots 0 and 1 are not listed; the
     * constructor reads them as the root layout and rmbText.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131296927, 2);
        sViewsWithIds.put(2131297640, 3);
        sViewsWithIds.put(2131296865, 4);
        sViewsWithIds.put(2131297657, 5);
        sViewsWithIds.put(2131296860, 6);
        sViewsWithIds.put(2131297730, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final TextView rmbText;
    // bit 0: text changed, bit 1: full rebind
    public long dirtyFlags = -1;
    public LayoutChooseWithdrawalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private LayoutChooseWithdrawalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[6], (ImageView) bindings[4], (AppCompatImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[5], (AppCompatTextView) bindings[7]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rmbText = (TextView) bindings[1];
        this.rmbText.setTag(null);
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
        boolean variableSet = true;
        if (7 == variableId) {
            this.text = (String) variable;
            synchronized(this) {
                // Example: flags of 0 become 0x1, which the 0x3 mask in executeBindings catches,
                // so the new text reaches rmbText on the next pass.
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(7);
            super.requestRebind();
        } else {
            // Any id other than 7 leaves the flags untouched and reports the variable as not
            // handled.
            variableSet = false;
            return variableSet;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. The 0x3 mask in executeBindings treats 0x2 alone as
            // enough to rewrite the text.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Because the flags are cleared inside the lock, a setVariable that runs after this
            // point marks them again and gets its own pass.
            this.dirtyFlags = 0;
        }
        java.lang.String Text = text;
        if ((dirtyFlags & ((long) 0x3)) != 0) {
            VideoUtils.setRmbText(rmbText, Text);
        }
    }
}
