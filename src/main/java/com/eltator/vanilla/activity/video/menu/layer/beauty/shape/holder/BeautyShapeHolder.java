/*
 * Holder for StBeautyValueEffect rows (view type 1). It wraps a new BeautyShapeItemView built from
 * the parent's context, the same kind of view BeautyAdjustHolder uses.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeItemView;

public final class BeautyShapeHolder extends RecyclerView.ViewHolder {

    public BeautyShapeHolder(@NonNull ViewGroup viewGroup) {
        super(new  BeautyShapeItemView(viewGroup.getContext(), null, 0, 0, 14, null));
    }

}
