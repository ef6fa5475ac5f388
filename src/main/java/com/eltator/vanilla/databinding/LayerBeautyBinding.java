/*
 * Abstract binding base for a layout holding a title and a subtitle TextView, a divider, a
 * MagicIndicator, a ViewPager2, a TouchDecorView and a NetErrorView. All seven are exposed as
 * public final fields, set once in the constructor. It declares no bindable variables, so every
 * view arrives through the constructor.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.eltator.vanilla.widget.TouchDecorView;
import com.eltator.vanilla.widget.error.NetErrorView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class LayerBeautyBinding extends ViewDataBinding {

  public LayerBeautyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull View divider, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager,
      @NonNull TouchDecorView touchDecorView, @NonNull NetErrorView netErrorView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.divider = divider;
    this.magicIndicator = magicIndicator;
    // The viewPager argument is stored as pageBeauty, so callers reach the pager through that
    // field name.
    this.pageBeauty = viewPager;
    this.touchDecorView = touchDecorView;
    this.netErrorView = netErrorView;
  }

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final View divider;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 pageBeauty;

  @NonNull
  public final TouchDecorView touchDecorView;

  @NonNull
  public final NetErrorView netErrorView;
}
