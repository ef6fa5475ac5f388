/*
 * Holds typed references to six views of a layout: two image views, a ScalableImageView, a
 * TabLayout, a title TextView and a ViewPager. Callers can then reach these views without lookups.
 * A subclass supplies each view through the constructor, and the data-binding base class receives
 * the binding component, the root view and the count of observed fields.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltator.vanilla.widget.image.ScalableImageView;

public abstract class ActivitySelectThumbBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ScalableImageView scaleImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  public ActivitySelectThumbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, ScalableImageView thumbImage,
      TabLayout tabLayout, TextView titleText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    // The field scaleImage receives the constructor's thumbImage argument, so the parameter name
    // and the field name refer to the same view.
    this.scaleImage = thumbImage;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }
}
