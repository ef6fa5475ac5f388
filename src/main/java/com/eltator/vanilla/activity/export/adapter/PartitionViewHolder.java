/*
 * Holds the name view of one top-level partition row and paints it in the highlight color.
 * PartitionAdapter sets the color for non-selected rows itself.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 父分区 VH
 *
 */
public final class PartitionViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public PartitionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(2131297704);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_partition)");
        this.nameView = (TextView) findViewById;
    }

    /**
     * This only sets the highlight color. Undoing it is up to the caller, which sets the dimmed
     * color on rows that are not selected.
     */
    public final void highlight() {
        nameView.setTextColor(Color.parseColor("#FF007AFF"));
    }
}
