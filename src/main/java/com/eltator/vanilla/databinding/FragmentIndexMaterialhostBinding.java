/*
 * Abstract data-binding holder for a layout with an image, a title, a TabLayout over a ViewPager,
 * a spacer view and an included security layout binding. A generated subclass resolves the
 * inflated views and passes them once to the constructor, which keeps them as final fields for
 * callers to read directly.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentIndexMaterialhostBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LayoutSecurityBinding layoutSecurity;

    @NonNull
    public final View spacer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount tells ViewDataBinding how many observed local fields the subclass tracks;
     * the concrete binding passes 1, for the included layoutSecurity binding.
     */
    public FragmentIndexMaterialhostBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, LayoutSecurityBinding layoutSecurity, Space space, View spacer,
        TabLayout tabLayout, TextView titleView, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.layoutSecurity = layoutSecurity;
        this.spacer = spacer;
        this.tabLayout = tabLayout;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }
}
