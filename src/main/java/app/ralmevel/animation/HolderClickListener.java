/*
 * A click handler for a RebuildUtteranceHolder. It asks the holder's FoldListener to expand the
 * row at the holder's current absolute adapter position, then records the click with the
 * auto-track helper.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HolderClickListener implements View.OnClickListener {
    public final RebuildUtteranceHolder holder;

    @Override
    public final void onClick(View view) {
        RebuildUtteranceHolder rebuildUtteranceHolder = this.holder;
        Intrinsics.checkNotNullParameter(rebuildUtteranceHolder, "this$0");
        RebuildUtteranceHolder.FoldListener foldListener = rebuildUtteranceHolder.foldListener;
        // The listener field may be null. The position is fetched on each click, so a recycled or
        // moved holder reports its present row.
        if (foldListener != null) {
            foldListener.onExpandClick(rebuildUtteranceHolder.getAbsoluteAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public HolderClickListener(RebuildUtteranceHolder rebuildUtteranceHolder) {
        this.holder = rebuildUtteranceHolder;
    }
}
