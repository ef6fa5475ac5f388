/*
 * Reports which sub-partition was tapped. On click it takes the holder's layout position, looks up
 * that entry in the adapter's subPartitions list and passes it to the adapter's listener, if one
 * is set. The click is tracked either way.
 */
package app.partition.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.adapter.ChildPartitionViewHolder;
import com.eltator.vanilla.activity.export.adapter.PartitionChildAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PartitionChildClickListener implements View.OnClickListener {
    public final PartitionChildAdapter adapter;
    public final ChildPartitionViewHolder holder;

    @Override
    public final void onClick(View view) {
        PartitionChildAdapter partitionChildAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Intrinsics.checkNotNullParameter(partitionChildAdapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        PartitionChildAdapter.OnSubPartitionSelectedListener onSubPartitionSelectedListener = partitionChildAdapter.listener;
        if (onSubPartitionSelectedListener != null) {
            // The position is read at click time rather than bind time, so it follows the row
            // after items move; if the holder has no position, getLayoutPosition returns -1 and
            // the get throws.
            onSubPartitionSelectedListener.onSubPartitionSelected(partitionChildAdapter.subPartitions.get(viewHolder.getLayoutPosition()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public PartitionChildClickListener(PartitionChildAdapter partitionChildAdapter, ChildPartitionViewHolder childPartitionViewHolder) {
        this.adapter = partitionChildAdapter;
        this.holder = childPartitionViewHolder;
    }
}
