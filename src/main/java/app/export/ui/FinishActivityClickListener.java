/*
 * Click handler bound to one SelectThumbActivity. It closes the activity with
 * finishAfterTransition, then records the click for analytics.
 */
package app.export.ui;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.SelectThumbActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final SelectThumbActivity activity;

    public FinishActivityClickListener(SelectThumbActivity selectThumbActivity) {
        this.activity = selectThumbActivity;
    }

    
    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int DEFAULT_INDEX = SelectThumbActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // finishAfterTransition plays any reverse activity transition before finishing. With no
        // transition set, it simply finishes.
        activity.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
