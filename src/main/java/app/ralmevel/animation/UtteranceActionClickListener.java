/*
 * Click handler for one bound UtteranceItem row. A checked group is treated as an expand request
 * by clicking the holder's expandIcon. A wrapper or an unchecked group is reported to the holder's
 * ItemClickListener with the row's current absolute position. Every click is then tracked.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;

import ralmevel.selection.UtteranceGroup;
import ralmevel.selection.UtteranceItem;
import ralmevel.selection.UtteranceWrapper;
import kotlin.jvm.internal.Intrinsics;

public final class UtteranceActionClickListener implements View.OnClickListener {
    public final UtteranceItem data;
    public final RebuildUtteranceHolder holder;

    @Override
    public final void onClick(View view) {
        UtteranceItem data = this.data;
        RebuildUtteranceHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        // A checked group goes through expandIcon.performClick, so the expand behaviour is
        // whatever click listener is attached to that icon; itemClickListener is not called.
        if ((data instanceof UtteranceGroup) && ((UtteranceGroup) data).checked) {
            holder.expandIcon.performClick();
        } else if (data instanceof UtteranceWrapper) {
            RebuildUtteranceHolder.ItemClickListener itemClickListener = holder.itemClickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data, holder.getAbsoluteAdapterPosition());
            }
        } else if (data instanceof UtteranceGroup) {
            RebuildUtteranceHolder.ItemClickListener itemClickListener = holder.itemClickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data, holder.getAbsoluteAdapterPosition());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public UtteranceActionClickListener(UtteranceItem data, RebuildUtteranceHolder holder) {
        this.data = data;
        this.holder = holder;
    }
}
