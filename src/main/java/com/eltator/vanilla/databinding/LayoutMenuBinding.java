/*
 * Binds the menu layout whose root is a TouchDecorView. bind checks by id that six child views
 * exist, stops at the first missing one and throws with its resource name, then builds the
 * binding. The constructor keeps only the root, so the child views are not reachable through this
 * object.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.widget.TouchDecorView;

public final class LayoutMenuBinding implements ViewBinding {
  @NonNull
  public final TouchDecorView rootView;

  public LayoutMenuBinding(@NonNull TouchDecorView rootView, @NonNull ImageView iconView,
      @NonNull FrameLayout layerLayout, @NonNull LinearLayout leftLayout,
      @NonNull FrameLayout rightLayout, @NonNull HorizontalScrollView scrollLayout,
      @NonNull TextView titleView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order (icon, layer, left, right, scroll, title), so when several views
   * are absent the message names the earliest.
   */
  @NonNull
  public static LayoutMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131296861;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131297047;
      FrameLayout layerLayout = rootView.findViewById(id);
      if (layerLayout == null) {
        break missingId;
      }

      id = 2131297048;
      LinearLayout leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = 2131297049;
      FrameLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = 2131297050;
      HorizontalScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = 2131297695;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to TouchDecorView; a different root type throws ClassCastException.
      return new LayoutMenuBinding((TouchDecorView) rootView, iconView, layerLayout, leftLayout,
          rightLayout, scrollLayout, titleView);
    }
    // id still holds the id that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
