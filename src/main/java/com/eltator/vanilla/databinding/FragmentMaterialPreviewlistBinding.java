/*
 * View binding for a ConstraintLayout root holding a single ViewPager2; it keeps both references
 * and returns the root from getRoot, so callers attach rootView and work with the pages through
 * pager.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class FragmentMaterialPreviewlistBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 pager;

    public FragmentMaterialPreviewlistBinding(@NonNull ConstraintLayout rootView,
        @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
