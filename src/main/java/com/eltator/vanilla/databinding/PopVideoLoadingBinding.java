/*
 * View binding for a loading popup rooted at a FrameLayout. bind looks up four child views by id,
 * stops at the first one that is missing, and otherwise builds the binding from them. getRoot
 * returns the root that bind received, and the constructor keeps every view except labelView.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

public final class PopVideoLoadingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView textView;

  public PopVideoLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull SimpleDraweeView imageView,
      @NonNull TextView labelView, @NonNull TextView textView) {
    this.rootLayout = rootView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PopVideoLoadingBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      SimpleDraweeView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes rootView itself is a FrameLayout; otherwise it throws ClassCastException.
      return new PopVideoLoadingBinding((FrameLayout) rootView, frameLayout, imageView, labelView,
          textView);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
