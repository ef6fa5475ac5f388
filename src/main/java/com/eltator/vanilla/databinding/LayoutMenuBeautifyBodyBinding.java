package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler.BeautyRulerView;
import com.eltator.vanilla.widget.SwitchView;

public final class LayoutMenuBeautifyBodyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final BeautyRulerView rulerView;

  @NonNull
  public final SwitchView switchView;

  /**
   * tvHintLayerType is accepted but never stored. rulerView comes before labelView here, unlike
   * the field order.
   */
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
  public View getRoot() {
    return rootView;
  }
}
