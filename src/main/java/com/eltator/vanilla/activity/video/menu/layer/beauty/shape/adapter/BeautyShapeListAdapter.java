/*
 * A RecyclerView adapter that reports zero items and view type 0 for every position, so while its
 * count stays 0 RecyclerView does not ask it to create or bind holders. Its holder factory still
 * maps type 0 to a ShapeHolder wrapping a new BeautyShapeItemView, and any other type to a
 * BeautyShapeAutoHolder.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeItemView;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder.BeautyShapeAutoHolder;

public final class BeautyShapeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            final BeautyShapeItemView itemView = new BeautyShapeItemView(parent.getContext());
            // Zero width with full parent height is set on the item view before the holder wraps
            // it, so these are the params RecyclerView measures it with.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ShapeHolder(itemView);
        } else {
            return new BeautyShapeAutoHolder(parent);
        }
    }

    /**
     * A holder with no fields of its own; the wrapped view is reached only through itemView.
     */
    public static final class ShapeHolder extends RecyclerView.ViewHolder {
        public ShapeHolder(@NonNull final View itemView_) {
            super(itemView_);
        }
    }

}
