package app.export.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.SelectThumbActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bound to one activity. A click saves the selected cover (SelectThumbActivity.saveCover, which
 * launches the save on the activity's lifecycle scope).
 */
public final class SelectThumbLaunchClickListener implements View.OnClickListener {
    public final SelectThumbActivity activity;

    public SelectThumbLaunchClickListener(SelectThumbActivity selectThumbActivity) {
        this.activity = selectThumbActivity;
    }

    
    @Override
    public final void onClick(View view) {
        SelectThumbActivity activity = this.activity;
        int DEFAULT_INDEX = SelectThumbActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The click is tracked only after this call returns.
        activity.saveCover();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
