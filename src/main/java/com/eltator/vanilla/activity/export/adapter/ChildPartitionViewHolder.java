/*
 * Holds the views of one sub-partition row, so that PartitionChildAdapter can set the row's texts
 * without looking the views up on every bind. The constructor finds three children of the row by
 * id. Each result passes a Kotlin null check, so a missing view fails at once.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ChildPartitionViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;
    public final TextView partitionName;
    public final TextView partitionDesc;

    public ChildPartitionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.itemView = itemView;
        // Each lookup is checked right after it is made. A layout that lacks one of these ids
        // throws here, when the holder is built, rather than later during binding.
        View findViewById = itemView.findViewById(2131297706);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_partition_name)");
        this.partitionName = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131297705);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tv_partition_desc)");
        this.partitionDesc = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131296903);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.iv_select_partition)");
        ImageView selectImage = (ImageView) findViewById3;
    }
}
