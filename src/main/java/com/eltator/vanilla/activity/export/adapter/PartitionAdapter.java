/*
 * Shows the top-level partitions as a list in which the row at selectedPosition is drawn in the
 * highlight color and every other row in a dimmed color. Every row created here gets a
 * PartitionClickListener that is handed this adapter and that row's holder. selectedPosition and
 * listener are public fields on the adapter. The payload bind re-applies only the color, after the
 * full bind that the base class runs first.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.partition.listener.PartitionClickListener;

import com.eltator.vanilla.net.model.bilibili.BilibiliPartition;
import com.eltator.vanilla.net.model.bilibili.SubPartition;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 父分区 列表 适配器
 */
public final class PartitionAdapter extends RecyclerView.Adapter {
    /**
     * Kept as passed, not copied, so changes the caller makes to the list appear once the adapter
     * is notified.
     */
    public final List<BilibiliPartition> partitions;
    public OnPartitionSelectedListener listener;
    /**
     * Starts at 0, so the first row is highlighted until something changes it. It is not checked
     * against the list size.
     */
    public int selectedPosition;

    public interface OnPartitionSelectedListener {
        void onPartitionSelected(List<SubPartition> subPartitions);
    }

    public void setListener(OnPartitionSelectedListener listener) {
        this.listener = listener;
    }

    public PartitionAdapter(List<BilibiliPartition> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.partitions = dataList;
    }

    @Override
    public int getItemCount() {
        return partitions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PartitionViewHolder holder2 = (PartitionViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        BilibiliPartition partition = partitions.get(position);
        Intrinsics.checkNotNullParameter(partition, "data");
        holder2.nameView.setText(partition.getName());
        // Both branches set a color because a recycled holder keeps the text color of the row it
        // showed before.
        if (position == selectedPosition) {
            holder2.highlight();
        } else {
            holder2.nameView.setTextColor(Color.parseColor("#66000000"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493053, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        PartitionViewHolder holder = new PartitionViewHolder(itemView);
        // The listener is given this adapter and the holder itself, not a fixed position.
        itemView.setOnClickListener(new PartitionClickListener(PartitionAdapter.this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        PartitionViewHolder holder2 = (PartitionViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // RecyclerView's base implementation forwards to the two-argument bind. Every partial
        // update therefore also sets the name and color before the payload branch runs.
        super.onBindViewHolder(holder2, position, payloads);
        // An empty payload list means a full rebind, which the call above has already done.
        if (!payloads.isEmpty()) {
            holder2.highlight();
            if (position == selectedPosition) {
                holder2.highlight();
            } else {
                holder2.nameView.setTextColor(Color.parseColor("#66000000"));
            }
        }
    }
}
