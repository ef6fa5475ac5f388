/*
 * Wraps one row of VideoThumbAdapter, which is either an inflated frame row or a plain spacer
 * View.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;

    public ThumbViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.itemView = itemView;
    }
}
