package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskArrowsView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayerTabView;
import com.eltator.vanilla.widget.TouchDecorView;

public final class LayoutMenuMaskBinding implements ViewBinding {
  @NonNull
  public final TouchDecorView rootView;

  @NonNull
  public final MaskLayerTabView layerTabView;

  @NonNull
  public final MaskArrowsView arrowsView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * decorView is accepted but not stored. getRoot returns rootView, which is also a
   * TouchDecorView.
   */
  public LayoutMenuMaskBinding(@NonNull TouchDecorView rootView,
      @NonNull MaskLayerTabView layerTabView, @NonNull MaskArrowsView arrowsView,
      @NonNull RecyclerView recyclerView, @NonNull TouchDecorView decorView) {
    this.rootView = rootView;
    this.layerTabView = layerTabView;
    this.arrowsView = arrowsView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
