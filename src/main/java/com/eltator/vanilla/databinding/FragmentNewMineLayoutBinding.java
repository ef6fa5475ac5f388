/*
 * Abstract data-binding holder for a layout with a header view, an included header binding, and a
 * TabLayout above a ViewPager2. A subclass resolves these views and passes them once to the
 * constructor, which stores them as final fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentNewMineLayoutBinding extends ViewDataBinding {

    @NonNull
    public final View headerView;

    @NonNull
    public final LayoutMainMineRecyclerviewHeaderBinding header;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The included binding arrives as headerLayout but is exposed as the field header.
     */
    public FragmentNewMineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View headerView, LayoutMainMineRecyclerviewHeaderBinding headerLayout,
        TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.header = headerLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
