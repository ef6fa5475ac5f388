package app.export.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.SelectThumbActivity;
import com.eltator.vanilla.activity.export.SelectThumbActivity$initView$2$1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Bound to one activity. A click hands a new SelectThumbActivity$initView$2$1 for that activity to
 * g.q.a.a_2.s1.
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
        g.q.a.a_2.s1(activity, null, null, new SelectThumbActivity$initView$2$1(activity, null), 3, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
