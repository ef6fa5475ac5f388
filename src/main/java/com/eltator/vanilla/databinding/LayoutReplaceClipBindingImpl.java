/*
 * Concrete data binding for the clip replacement layout. mapBindings fills a five-slot array from
 * the root view, and viewIdMap directs four ids into slots 1 to 4. The private constructor casts
 * those slots into the inherited view fields and keeps slot 0 as the LinearLayout root. A single
 * pendingFlags value, guarded by this object's lock, records whether a rebind is due, and a rebind
 * only clears it.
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

import com.eltator.share.R;
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.widget.ClipSplitDurationView;

public class LayoutReplaceClipBindingImpl extends LayoutReplaceClipBinding {

    /**
     * Maps four view ids to their slots; the last key is taken from com.eltator.share.R rather
     * than written as a literal.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131297475, 1);
        viewIdMap.put(2131297161, 2);
        viewIdMap.put(2131296486, 3);
        viewIdMap.put(R.id.tv_confirm, 4);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Holds -1 until the constructor's invalidateAll sets it to 1; any non-zero value means a
     * rebind is pending.
     */
    public long pendingFlags = -1;

    public LayoutReplaceClipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and one for each mapped id. An id absent from the tree leaves
        // its slot, and its field, null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private LayoutReplaceClipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For the first three views, slots run opposite to the argument order: slot 3 becomes
        // clipView, 2 pinch and 1 textureView, while slot 4 becomes confirmText.
        super(bindingComponent, root, 0, (ClipSplitDurationView) bindings[3], (PinchView) bindings[2], (VideoMatrixTextureView) bindings[1], (AppCompatTextView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's plain tag before setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            pendingFlags = 1L;
        }
        // Scheduled only after the lock has been released.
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
        // Every id is reported as handled, and no value is kept.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Rebinding writes nothing to the views; it only marks the binding clean.
            this.pendingFlags = 0;
        }
    }
}
