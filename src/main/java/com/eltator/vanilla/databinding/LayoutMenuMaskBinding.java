/*
 * Binds the mask menu, whose root is a TouchDecorView, with its layer tab view, arrows view and
 * material RecyclerView. bind finds four children by id, throws with the resource name of the
 * first missing one, and passes the found views to the constructor. rvMaterial and recyclerView
 * both refer to the same RecyclerView found under rv_material.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskArrowsView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayerTabView;
import com.eltator.vanilla.widget.TouchDecorView;
import com.eltator.vanilla.R;

public final class LayoutMenuMaskBinding implements ViewBinding {
  @NonNull
  public final TouchDecorView rootView;

  @NonNull
  public final MaskLayerTabView layerTabView;

  @NonNull
  public final MaskArrowsView arrowsView;

  @NonNull
  public final RecyclerView rvMaterial;

  @NonNull
  public final RecyclerView recyclerView;

  public LayoutMenuMaskBinding(@NonNull TouchDecorView rootView,
      @NonNull MaskLayerTabView layerTabView, @NonNull MaskArrowsView arrowsView,
      @NonNull RecyclerView recyclerView, @NonNull TouchDecorView decorView) {
    this.rootView = rootView;
    this.layerTabView = layerTabView;
    this.arrowsView = arrowsView;
    // Both list fields receive the one recyclerView argument, so changes through either name
    // affect the same view.
    this.rvMaterial = recyclerView;
    this.recyclerView = recyclerView;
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
  public static LayoutMenuMaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layer_tab_view;
      MaskLayerTabView layerTabView = rootView.findViewById(id);
      if (layerTabView == null) {
        break missingId;
      }

      id = R.id.arrows_view;
      MaskArrowsView arrowsView = rootView.findViewById(id);
      if (arrowsView == null) {
        break missingId;
      }

      id = R.id.rv_material;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // decor_view must be present, or bind throws.
      id = R.id.decor_view;
      TouchDecorView decorView = rootView.findViewById(id);
      if (decorView == null) {
        break missingId;
      }

      // The root is cast to TouchDecorView; any other root type throws ClassCastException.
      return new LayoutMenuMaskBinding((TouchDecorView) rootView, layerTabView, arrowsView, recyclerView, decorView);
    }
    // getResourceName converts the last id tried into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
