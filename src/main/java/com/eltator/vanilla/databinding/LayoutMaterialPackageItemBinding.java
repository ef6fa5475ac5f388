/*
 * Abstract binding for a material package list item: it holds a name text, preview and select
 * images, count and size texts, and a bindable FavorCollection whose setter a subclass implements.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.album.bean.FavorCollection;

public abstract class LayoutMaterialPackageItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView sizeText;

  /**
   * Assigned through the abstract setFavorCollection.
   */
  @Bindable
  public FavorCollection mFavorCollection;

  /**
   * Views are stored by position: textView becomes nameText, imageView2 previewImage, imageView3
   * selectIcon, textView2 countText and textView3 sizeText.
   */
  public LayoutMaterialPackageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView textView, ImageView imageLoading,
      ImageView imageView2, ImageView imageView3, TextView textView2, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = textView;
    this.previewImage = imageView2;
    this.selectIcon = imageView3;
    this.countText = textView2;
    this.sizeText = textView3;
  }

  public abstract void setFavorCollection(@Nullable FavorCollection favorCollection);

}
