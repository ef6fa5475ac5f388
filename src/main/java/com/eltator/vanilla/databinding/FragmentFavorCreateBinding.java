/*
 * Abstract data-binding base for a layout with a tab bar, pager, text labels and images. It
 * exposes three of the views passed to its constructor as fields and forwards component, root and
 * local field count to ViewDataBinding.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentFavorCreateBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout itemLayout;

    /**
     * The subclass passes nine views taken from mapped slots; backgroundView, imageView and
     * itemLayout are the ones stored as fields.
     */
    public FragmentFavorCreateBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount, View backgroundView, AppCompatImageView cancelIv, ImageView imageView,
                                      TabLayout mainTab, ConstraintLayout itemLayout, AppCompatTextView myPack, TextView setBg,
                                      TextView setFavorite, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.imageView = imageView;
        this.itemLayout = itemLayout;
    }
}
