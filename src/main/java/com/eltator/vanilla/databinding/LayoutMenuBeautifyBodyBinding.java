/*
 * Holds the body-beauty menu's root LinearLayout, ruler, label and switch views. inflate builds
 * the layout without attaching it, adds it to the parent only when asked, and passes the root to
 * bind. bind looks up each required child by id, throws when one is absent, and otherwise builds
 * the binding from the found views.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler.BeautyRulerView;
import com.eltator.vanilla.widget.SwitchView;
import com.eltator.vanilla.R;

public final class LayoutMenuBeautifyBodyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final BeautyRulerView rulerView;

  @NonNull
  public final SwitchView switchView;

  public LayoutMenuBeautifyBodyBinding(@NonNull LinearLayout rootView,
      @NonNull BeautyRulerView rulerView, @NonNull TextView labelView,
      @NonNull SwitchView switchView, @NonNull TextView tvHintLayerType) {
    this.rootView = rootView;
    this.rulerView = rulerView;
    this.labelView = labelView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuBeautifyBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBeautifyBodyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
    boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards keeps the returned view as
    // the layout's own root, which bind then casts to LinearLayout.
    View root = inflater.inflate(R.layout.layout_menu_beautify_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child view by id; the exception names the first one missing.
   */
  @NonNull
  public static LayoutMenuBeautifyBodyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ruler_view;
      BeautyRulerView rulerView = rootView.findViewById(id);
      if (rulerView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchView switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      // tv_hint_layer_type is required as well: without it, bind throws even when the other three
      // views are present.
      id = R.id.tv_hint_layer_type;
      TextView tvHintLayerType = rootView.findViewById(id);
      if (tvHintLayerType == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new LayoutMenuBeautifyBodyBinding((LinearLayout) rootView, rulerView, labelView, switchView, tvHintLayerType);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
