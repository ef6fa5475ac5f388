/*
 * Holds the cover ImageView of a thumbnail item, found by id once when the holder is created, so
 * CategoryThumbAdapter can load an image into it on each bind.
 */
package com.eltator.vanilla.fragment.album.unlock.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 素材合集预览ViewHolder
 */
public final class ThumbViewHolder extends RecyclerView.ViewHolder {

    public final ImageView cover;

    public ThumbViewHolder(@NonNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // If the layout lacks this id, the check below throws while the holder is created rather
        // than later at bind.
        View findViewId = itemView.findViewById(R.id.cover);
        Intrinsics.checkNotNullExpressionValue(findViewId, "itemView.findViewById<ImageView>(R.id.cover)");
        cover = (ImageView) findViewId;
    }

}
