/*
 * Holds direct references to a LinearLayout root, a SimpleDraweeView cover and two caption
 * TextViews, built by the static bind method from an already inflated view. bind looks up each
 * child in turn and throws on the first one it cannot find; getRoot returns the root passed in.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

public final class LayoutMaskCaptionViewBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView captionSubtitle;

  @NonNull
  public final TextView captionTitle;

  public LayoutMaskCaptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView coverImage, @NonNull TextView captionSubtitle,
      @NonNull TextView captionTitle) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.captionSubtitle = captionSubtitle;
    this.captionTitle = captionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static LayoutMaskCaptionViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.cover_image;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.caption_subtitle;
      TextView captionSubtitle = rootView.findViewById(id);
      if (captionSubtitle == null) {
        break missingId;
      }

      id = R.id.caption_title;
      TextView captionTitle = rootView.findViewById(id);
      if (captionTitle == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutMaskCaptionViewBinding((LinearLayout) rootView, coverImage, captionSubtitle, captionTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
