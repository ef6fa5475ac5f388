/*
 * Shows the sub-partitions of one partition, each row with a name and a description. The list can
 * be swapped through setSubPartitions. Each row's click goes to a PartitionChildClickListener,
 * which is given this adapter and the clicked row's holder. Other code can read the public
 * listener field to report a chosen SubPartition.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.partition.listener.PartitionChildClickListener;

import com.eltator.vanilla.net.model.bilibili.SubPartition;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 子分区 列表适配器
 *
 */
public final class PartitionChildAdapter extends RecyclerView.Adapter {

    public List<SubPartition> subPartitions;
    public OnSubPartitionSelectedListener listener;

    public interface OnSubPartitionSelectedListener {
        void onSubPartitionSelected(SubPartition subPartition);
    }

    public void setListener(OnSubPartitionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying. The caller must call a notify method afterwards, or
     * RecyclerView keeps the old item count and may ask for positions past the end of the new
     * list. Unlike the constructor, this does not check for null, and getItemCount would then
     * throw.
     */
    public void setSubPartitions(List<SubPartition> subPartitions) {
        this.subPartitions = subPartitions;
    }

    public PartitionChildAdapter(List<SubPartition> dataList) {
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        // The list is kept as passed, not copied.
        this.subPartitions = dataList;
    }

    @Override
    public int getItemCount() {
        return subPartitions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildPartitionViewHolder holder2 = (ChildPartitionViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        SubPartition partition = subPartitions.get(position);
        Intrinsics.checkNotNullParameter(partition, "data");
        // Both texts are set on every bind, so a recycled row never keeps text from the item it
        // showed before.
        holder2.partitionName.setText(partition.getName());
        holder2.partitionDesc.setText(partition.getDescription());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493064, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        ChildPartitionViewHolder holder = new ChildPartitionViewHolder(itemView);
        // A new listener is built for each created row and holds that row's holder, not a position
        // fixed at creation.
        itemView.setOnClickListener(new PartitionChildClickListener(PartitionChildAdapter.this, holder));
        return holder;
    }
}
