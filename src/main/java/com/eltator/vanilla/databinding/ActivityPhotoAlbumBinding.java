/*
 * Abstract data binding base for the photo album screen that holds its views and a bindable
 * UpdateAvatarViewModel, and leaves setViewModel to a subclass. The constructor stores the image,
 * back, text views under two names each (imgAlbum and albumImage, imgBack and backButton, tvClear
 * and emptyText, tvTitle and titleText), so each pair is one view, and the photoList argument
 * becomes albumList.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.photoselect.viewmodel.UpdateAvatarViewModel;

public abstract class ActivityPhotoAlbumBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView imgAlbum;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleText;

  @Bindable
  public UpdateAvatarViewModel viewModel;

  public ActivityPhotoAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, FragmentContainerView fragmentContainer, ImageView imgAlbum,
      ImageView imgBack, RecyclerView photoList, TextView tvClear,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.imgAlbum = imgAlbum;
    this.albumImage = imgAlbum;
    this.imgBack = imgBack;
    this.backButton = imgBack;
    this.albumList = photoList;
    this.tvClear = tvClear;
    this.emptyText = tvClear;
    this.tvTitle = tvTitle;
    this.titleText = tvTitle;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind.
   */
  public abstract void setViewModel(
      @Nullable UpdateAvatarViewModel viewModel);
}
