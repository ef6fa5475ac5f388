/*
 * Forwards a click on a fold control to the holder's FoldListener as onFoldClick, along with the
 * row's absolute adapter position and the FoldType captured at construction. The click is tracked
 * afterwards.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;

import kotlin.jvm.internal.Intrinsics;

public final class FoldTypeClickListener implements View.OnClickListener {
    public final RebuildUtteranceHolder holder;
    public final FoldType foldType;

    @Override
    public final void onClick(View view) {
        RebuildUtteranceHolder rebuildUtteranceHolder = this.holder;
        FoldType type = this.foldType;
        Intrinsics.checkNotNullParameter(rebuildUtteranceHolder, "this$0");
        Intrinsics.checkNotNullParameter(type, "$type");
        RebuildUtteranceHolder.FoldListener foldListener = rebuildUtteranceHolder.foldListener;
        // Without a FoldListener nothing is forwarded, but tracking below still runs for every
        // click.
        if (foldListener != null) {
            foldListener.onFoldClick(rebuildUtteranceHolder.getAbsoluteAdapterPosition(), type);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public FoldTypeClickListener(RebuildUtteranceHolder rebuildUtteranceHolder, FoldType foldType) {
        this.holder = rebuildUtteranceHolder;
        this.foldType = foldType;
    }
}
