/*
 * Adapter that reports zero items, so RecyclerView never asks it to create or bind holders.
 * getItemViewType always returns 0, which selects the BeautyShapeItemView branch in
 * onCreateViewHolder. The BeautyShapeAutoHolder branch is reached only for other view types.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeItemView;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder.BeautyShapeAutoHolder;

public final class AdjustListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  @Override public int getItemViewType(int position) {
    return 0;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      FrameLayout itemView = new BeautyShapeItemView(
          parent.getContext(), null, 0, 0, 14, null);
      // The item view gets zero width and the full parent height through FrameLayout.LayoutParams.
      itemView.setLayoutParams(new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
      return new ShapeHolder(itemView);
    }
    return new BeautyShapeAutoHolder(parent);
  }

  @Override public int getItemCount() {
    return 0;
  }

  public static final class ShapeHolder extends RecyclerView.ViewHolder {
    public ShapeHolder(View itemView) {
      super(itemView);
    }
  }
}
