/*
 * Toggles a recommended label when its row is clicked. An unselected label is offered to the
 * adapter's listener through onLabelAdded, and the row becomes selected only if that call returns
 * true. A selected label is reported through onLabelRemoved and becomes unselected.
 */
package app.changelabel.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.lable.RecommendLabelAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendLabelClickListener implements View.OnClickListener {
    public final RecommendLabelAdapter adapter;
    public final LabelItem data;
    public final int position;

    @Override
    public final void onClick(View view) {
        RecommendLabelAdapter recommendLabelAdapter = this.adapter;
        LabelItem labelItem = this.data;
        int i = this.position;
        Intrinsics.checkNotNullParameter(recommendLabelAdapter, "this$0");
        Intrinsics.checkNotNullParameter(labelItem, "$data");
        // Stays false when there is no listener or when the label was already selected.
        boolean selected = false;
        if (!labelItem.selected) {
            LabelChangeCallback callback = recommendLabelAdapter.listener;
            if (callback != null) {
                selected = callback.onLabelAdded(labelItem.value, i);
            }
        } else {
            LabelChangeCallback callback2 = recommendLabelAdapter.listener;
            if (callback2 != null) {
                callback2.onLabelRemoved(labelItem.value, i);
            }
        }
        // The flag is written to the list entry at the captured position, then only that row is
        // rebound.
        recommendLabelAdapter.items.get(i).selected = selected;
        recommendLabelAdapter.notifyItemChanged(i);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public RecommendLabelClickListener(RecommendLabelAdapter recommendLabelAdapter, LabelItem labelItem, int i) {
        this.adapter = recommendLabelAdapter;
        this.data = labelItem;
        this.position = i;
    }
}
