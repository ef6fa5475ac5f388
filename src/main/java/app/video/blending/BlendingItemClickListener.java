/*
 * Selects a blending-mode row when it is clicked, and ignores clicks on the row that is already
 * selected. On a change, it first passes the clicked view and its layout position to the adapter's
 * onSelect. It then moves selectedPosition and notifies both the old and the new row with
 * selectionPayload. Every click, whether or not it changes the selection, is passed to the
 * analytics auto-track helper.
 */
package app.video.blending;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.blending.BlendingModeAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BlendingItemClickListener implements View.OnClickListener {
    public final BlendingModeAdapter adapter;
    public final BlendingModeAdapter.BlendingViewHolder viewHolder;

    public BlendingItemClickListener(BlendingModeAdapter blendingModeAdapter, BlendingModeAdapter.BlendingViewHolder blendingViewHolder) {
        this.adapter = blendingModeAdapter;
        this.viewHolder = blendingViewHolder;
    }

    @Override
    public final void onClick(View view) {
        BlendingModeAdapter blendingModeAdapter = this.adapter;
        BlendingModeAdapter.BlendingViewHolder blendingViewHolder = this.viewHolder;
        int i = BlendingModeAdapter.BlendingViewHolder.DEFAULT_VIEW_TYPE;
        Intrinsics.checkNotNullParameter(blendingModeAdapter, "this$0");
        Intrinsics.checkNotNullParameter(blendingViewHolder, "this$1");
        if (blendingModeAdapter.selectedPosition != blendingViewHolder.getLayoutPosition()) {
            Function2<View, Integer, Unit> function2 = blendingModeAdapter.onSelect;
            Intrinsics.checkNotNullExpressionValue(view, "it");
            function2.invoke(view, Integer.valueOf(blendingViewHolder.getLayoutPosition()));
            // The old position is saved before selectedPosition is overwritten so both rows can be
            // notified; for example, moving from 2 to 5 notifies row 2 and then row 5.
            int i3 = blendingModeAdapter.selectedPosition;
            blendingModeAdapter.selectedPosition = blendingViewHolder.getLayoutPosition();
            blendingModeAdapter.notifyItemChanged(i3, blendingModeAdapter.selectionPayload);
            blendingModeAdapter.notifyItemChanged(blendingModeAdapter.selectedPosition, blendingModeAdapter.selectionPayload);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
