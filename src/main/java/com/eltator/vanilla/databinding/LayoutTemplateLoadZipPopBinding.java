/*
 * ViewBinding for a template zip-loading popup that holds the root ConstraintLayout, close and
 * cover images, title and description text, and a video texture view. The caller must find every
 * view first and pass it to the constructor, because this class performs no lookup and no
 * inflation.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.upgrade.video.IJKVideoTextureView;

public final class LayoutTemplateLoadZipPopBinding implements ViewBinding {
  /**
   * The view hierarchy's root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView descriptionText;

  /**
   * Only the reference is held here; this binding starts no playback.
   */
  @NonNull
  public final IJKVideoTextureView videoView;

  /**
   * The rootLayout field is assigned from rootView, and getRoot returns that same view.
   */
  public LayoutTemplateLoadZipPopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatImageView preImage, @NonNull AppCompatImageView coverImage,
      @NonNull FrameLayout videoFullImage, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView descriptionText, @NonNull IJKVideoTextureView videoView) {
    this.rootLayout = rootView;
    this.closeImage = closeImage;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
