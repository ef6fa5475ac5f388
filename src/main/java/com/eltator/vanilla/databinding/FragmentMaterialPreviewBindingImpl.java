/*
 * Concrete binding for the preview layout, whose only variable, visible, decides which views show.
 * setVisible, called directly or through setVariable with id 4, stores the value, sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings takes and clears the
 * bits under the lock; if either is set, it shows detailFrame when visible is true, or
 * contentFrame and timeText when it is false, and sets the others to GONE. The constructor also
 * checks the plain include at slot 5.
 */
package com.eltator.vanilla.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class FragmentMaterialPreviewBindingImpl extends FragmentMaterialPreviewBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // IDs map to slots 6 to 16; slots 0 to 5 are the tagged views and the include, found
        // without IDs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.eltator.vanilla.R.id.divider, 6);
        sViewsWithIds.put(com.eltator.vanilla.R.id.left_frame, 7);
        sViewsWithIds.put(com.eltator.vanilla.R.id.action_button, 8);
        sViewsWithIds.put(com.eltator.vanilla.R.id.container, 9);
        sViewsWithIds.put(com.eltator.vanilla.R.id.pause_icon, 10);
        sViewsWithIds.put(com.eltator.vanilla.R.id.controls_layout, 11);
        sViewsWithIds.put(com.eltator.vanilla.R.id.footer_frame, 12);
        sViewsWithIds.put(com.eltator.vanilla.R.id.play_icon, 13);
        sViewsWithIds.put(com.eltator.vanilla.R.id.title_text, 14);
        sViewsWithIds.put(com.eltator.vanilla.R.id.seek_bar, 15);
        sViewsWithIds.put(com.eltator.vanilla.R.id.duration_text, 16);
    }
    @NonNull
    public final RelativeLayout previewLayout;
    public long dirtyFlags = -1L;
    public FragmentMaterialPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private FragmentMaterialPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[9]
            , (LinearLayout) bindings[11]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[13]
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[0]
            , (BaseSeekBar) bindings[15]
            , (Button) bindings[8]
            , (View) bindings[6]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[16]
            , (TextView) bindings[14]
            , (FrameLayout) bindings[12]
            );
        this.detailFrame.setTag(null);
        this.previewLayout = (RelativeLayout) bindings[3];
        this.previewLayout.setTag(null);
        // the included layout at index 5 has no data binding and must hold both of its required views
        if (bindings[5] != null) {
            View includedView = (View) bindings[5];
            // missingId always holds the ID being checked, so when a lookup fails the exception
            // names that view.
            int missingId = 2131296635;
            boolean complete = false;
            // The second ID is checked only if the first view exists, so only the first absent
            // view is ever reported.
            if ((AppCompatImageView) includedView.findViewById(2131296635) != null) {
                missingId = 2131296646;
                if ((TextView) includedView.findViewById(2131296646) != null) {
                    // The cast throws ClassCastException if the include's root is not a
                    // LinearLayoutCompat, even when both children exist.
                    LinearLayoutCompat includedRoot = (LinearLayoutCompat) includedView;
                    complete = true;
                }
            }
            if (!complete) {
                String resourceName = includedView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // These tags were the markers mapBindings used to find the views; clearing them leaves
        // none behind.
        this.progressFrame.setTag(null);
        this.contentFrame.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is handled like a change to visible, so the first pass applies visibility
                // with the default false even if setVisible is never called.
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // variable id 4 is "visible"
        if (4 == variableId) {
            // The value must be a non-null Boolean, because unboxing null throws
            // NullPointerException.
            setVisible((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Property id 4 is the same id setVariable accepts, so observers of visible are told it
        // changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing the bits under the lock means a setVisible that arrives during
            // this pass sets a fresh bit and schedules another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visible = mVisible;
        int visibleVisibility = 0;
        int visibleInverseVisibility = 0;

        // Mask 0x3 covers both the visible bit and the invalidation bit. Example: visible true
        // gives detailFrame VISIBLE and contentFrame and timeText GONE; visible false gives the
        // reverse.
        if ((dirtyFlags & 0x3L) != 0) {
            dirtyFlags |= visible ? 0x20L : 0x10L;
            boolean visibleInverse = !visible;
            // visible ? VISIBLE : GONE
            visibleVisibility = visible ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= visibleInverse ? 0x8L : 0x4L;
            }
            // !visible ? VISIBLE : GONE
            visibleInverseVisibility = visibleInverse ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.detailFrame.setVisibility(visibleVisibility);
            this.contentFrame.setVisibility(visibleInverseVisibility);
            this.timeText.setVisibility(visibleInverseVisibility);
        }
    }
}
