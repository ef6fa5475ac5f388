/*
 * A click handler bound to one RebuildUtteranceHolder and a fixed FoldType. On each click it
 * reports the holder's current absolute adapter position and that type to the holder's
 * FoldListener. It then records the click with the Sensors Data auto-track helper.
 */
package app.ralmevel.animation;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.FoldType;

import kotlin.jvm.internal.Intrinsics;

public final class FoldToggleClickListener implements View.OnClickListener {
    public final RebuildUtteranceHolder holder;
    public final FoldType foldType;

    @Override
    public final void onClick(View view) {
        RebuildUtteranceHolder rebuildUtteranceHolder = this.holder;
        FoldType type = this.foldType;
        Intrinsics.checkNotNullParameter(rebuildUtteranceHolder, "this$0");
        Intrinsics.checkNotNullParameter(type, "$type");
        RebuildUtteranceHolder.FoldListener foldListener = rebuildUtteranceHolder.foldListener;
        // foldListener may be unset; the click is then only tracked. The position is read at click
        // time, not bind time, so it follows any moves of the row since binding.
        if (foldListener != null) {
            foldListener.onFoldClick(rebuildUtteranceHolder.getAbsoluteAdapterPosition(), type);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public FoldToggleClickListener(RebuildUtteranceHolder rebuildUtteranceHolder, FoldType foldType) {
        this.holder = rebuildUtteranceHolder;
        this.foldType = foldType;
    }
}
