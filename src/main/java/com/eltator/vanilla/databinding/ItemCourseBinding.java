/*
 * Holds the views of one course item under a LinearLayout root: a video cover frame with two
 * ShapeableImageViews, a row with a name text, and duration and title texts. There is no static
 * bind method, so the caller must find each view and pass it to the constructor. getRoot returns
 * the LinearLayout.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for one course item. The adapter inflates the layout and looks up the views itself.
 */
public final class ItemCourseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flVideoCover;

  @NonNull
  public final ShapeableImageView ivAnchor;

  @NonNull
  public final ShapeableImageView ivVideoCover;

  @NonNull
  public final LinearLayout llUp;

  @NonNull
  public final TextView tvUpName;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVideoTitle;

  public ItemCourseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flVideoCover,
      @NonNull ShapeableImageView ivAnchor,
      @NonNull ShapeableImageView ivVideoCover,
      @NonNull LinearLayout llUp,
      @NonNull TextView tvUpName,
      @NonNull TextView tvVideoDuration,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.flVideoCover = flVideoCover;
    this.ivAnchor = ivAnchor;
    this.ivVideoCover = ivVideoCover;
    this.llUp = llUp;
    this.tvUpName = tvUpName;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The same LinearLayout passed as the first constructor argument.
    return rootView;
  }
}
