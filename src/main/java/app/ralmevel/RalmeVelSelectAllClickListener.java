/*
 * Select-all toggle that acts only when the display data is in MULTI mode. If not everything is
 * selected, every index of the display list is marked ACTIVE through setLineSelections; otherwise
 * every index is marked NEGATIVE. A "TextCut_Edit_Use" event then records the matching function
 * name. In any other mode only the click tracking runs.
 */
package app.ralmevel;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction;
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter;

import ralmevel.selection.RalmeVelDisplayData;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class RalmeVelSelectAllClickListener implements View.OnClickListener {

    public final RalmeVelActivity activity;

    public RalmeVelSelectAllClickListener(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        RalmeVelActivity activity = this.activity;
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RalmeVelAdapterPresenter presenter = activity.adapterPresenter;
        if (null == presenter) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterPresenter");
            throw ((RuntimeException) null);
        }
        // The action is fixed to TOGGLE, so the TOGGLE test below always holds and the branch
        // depends only on isAllSelected.
        RalmeVelSelectAction action = RalmeVelSelectAction.TOGGLE;
        Intrinsics.checkNotNullParameter(action, "action");

        RalmeVelDisplayData displayData = presenter.displayData;
        if (null == displayData) {
            Intrinsics.throwUninitializedPropertyAccessException("displayData");
            throw ((RuntimeException) null);
        }

        // Outside MULTI mode no selection changes and no edit event is sent.
        if (displayData.peekMode() == RalmeVelMode.MULTI) {
            String funcName;
            // toggling selects everything unless everything is already selected
            if (action == RalmeVelSelectAction.TOGGLE && !presenter.isAllSelected()) {
                RalmeVelDisplayData selectData = presenter.displayData;
                if (null == selectData) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayData");
                    throw ((RuntimeException) null);
                }

                // The whole display list goes to setLineSelections as ACTIVE. The clear
                // branch sends the same list as NEGATIVE.
                presenter.setLineSelections(CollectionsKt.toList(CollectionsKt.getIndices(selectData.data)), RalmeVelSelectAction.ACTIVE, false, true, false);
                funcName = "全选";
            } else {
                RalmeVelDisplayData clearData = presenter.displayData;
                if (null == clearData) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayData");
                    throw ((RuntimeException) null);
                }

                // The index list covers the whole display list. Example: 5 items give [0, 1, 2, 3,
                // 4]. The three flags match the select branch, so only the action differs.
                presenter.setLineSelections(CollectionsKt.toList(CollectionsKt.getIndices(clearData.data)), RalmeVelSelectAction.NEGATIVE, false, true, false);
                funcName = "取消全选";
            }

            // The helper builds the map from the function name; "name" is then set to the same
            // value before tracking.
            Map map = StringHelpers.newHashMapChecked(funcName, "function");
            map.put("name", funcName);
            TrackerHub.instance.trackValues("TextCut_Edit_Use", map);
        }

        // Click tracking runs in every mode, after any selection change.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

}
