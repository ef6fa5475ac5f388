/*
 * Holder for AdjustValueEffect rows (view type 2). It wraps a new BeautyShapeItemView built from
 * the parent's context, and RecyclerView attaches that view later.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeItemView;

public final class BeautyAdjustHolder extends RecyclerView.ViewHolder {

    public BeautyAdjustHolder(@NonNull ViewGroup viewGroup) {
        super(new  BeautyShapeItemView(viewGroup.getContext(), null, 0, 0, 14, null));
    }
}
