/*
 * Concrete binding for a layout whose root is a MotionLayout with nine child views found by id.
 * The static table assigns those ids to slots 1 through 9, mapBindings fills a ten-slot array with
 * the root in slot 0, and the constructor casts the slots into the base class parameters. No
 * variables are bound: a single dirty bit is set on construction and executeBindings only clears
 * it.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class FragmentFavorCreateBindingImpl extends FragmentFavorCreateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final MotionLayout mboundView0;

    static {
        // Nine ids fill slots 1 through 9 in the order listed; with the root in slot 0 this gives
        // the ten slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297498, 1);
        sViewsWithIds.put(2131296861, 2);
        sViewsWithIds.put(2131296866, 3);
        sViewsWithIds.put(2131297662, 4);
        sViewsWithIds.put(2131297665, 5);
        sViewsWithIds.put(2131297732, 6);
        sViewsWithIds.put(2131297422, 7);
        sViewsWithIds.put(2131296574, 8);
        sViewsWithIds.put(2131297812, 9);
    }

    public FragmentFavorCreateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentFavorCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow slot numbers, not argument position: the id put at slot 8 becomes
        // backgroundView, slot 1 becomes itemLayout and slot 9 the ViewPager.
        super(bindingComponent, root, 0
                , (View) bindings[8]
                , (AppCompatImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TabLayout) bindings[7]
                , (ConstraintLayout) bindings[1]
                , (AppCompatTextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (ViewPager) bindings[9]
        );
        // The MotionLayout root from slot 0 is kept here as mboundView0 because the base class has
        // no field for it.
        this.mboundView0 = (MotionLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones field value, which is assigned before this constructor body
            // runs, with the single bit 0x1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports it as handled, though no variable is stored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
}
