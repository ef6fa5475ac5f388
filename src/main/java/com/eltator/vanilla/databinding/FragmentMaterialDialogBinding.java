/*
 * Abstract data-binding holder for a dialog layout with two text views, two images, a ViewPager
 * with an UpgradePageIndicatorView, and an UpgradeLinearLayout container. The generated subclass
 * resolves these views and passes them in once, and they are kept as final fields for callers to
 * read.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.eltator.vanilla.upgrade.UpgradeLinearLayout;
import com.eltator.vanilla.upgrade.UpgradePageIndicatorView;

public abstract class FragmentMaterialDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final UpgradePageIndicatorView pageIndicator;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final UpgradeLinearLayout linearLayout;

    @NonNull
    public final TextView subtitleView;

    /**
     * The concrete subclass passes slot 0, the layout's root view, as linearLayout.
     */
    public FragmentMaterialDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleView, ImageView firstImage, ImageView secondImage,
        UpgradePageIndicatorView pageIndicator, ViewPager viewPager,
        UpgradeLinearLayout linearLayout, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
        this.linearLayout = linearLayout;
        this.subtitleView = subtitleView;
    }
}
