/*
 * Selects a top-level partition when its row is clicked. It records the row's layout position as
 * the adapter's selectedPosition and redraws every row. It then sends the selected partition's
 * children to the adapter's listener, if one is set.
 */
package app.partition.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.adapter.PartitionAdapter;
import com.eltator.vanilla.activity.export.adapter.PartitionViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class PartitionClickListener implements View.OnClickListener {
    public final PartitionAdapter adapter;
    public final PartitionViewHolder holder;

    @Override
    public final void onClick(View view) {
        PartitionAdapter partitionAdapter = this.adapter;
        PartitionViewHolder partitionViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(partitionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(partitionViewHolder, "$holder");
        // selectedPosition must be updated first, because the lookup passed to the listener reads
        // it.
        partitionAdapter.selectedPosition = partitionViewHolder.getLayoutPosition();
        // A full refresh rebinds all rows, so both the old and new selected rows pick up the
        // change.
        partitionAdapter.notifyDataSetChanged();
        PartitionAdapter.OnPartitionSelectedListener onPartitionSelectedListener = partitionAdapter.listener;
        if (onPartitionSelectedListener != null) {
            onPartitionSelectedListener.onPartitionSelected(partitionAdapter.partitions.get(partitionAdapter.selectedPosition).getChildren());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public PartitionClickListener(PartitionAdapter partitionAdapter, PartitionViewHolder partitionViewHolder) {
        this.adapter = partitionAdapter;
        this.holder = partitionViewHolder;
    }
}
