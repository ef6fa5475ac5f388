/*
 * Handles a click on the error tip. It puts the task-center fragment back into its loading state,
 * reloads its web view and reports the click to the Sensors Data auto-track helper.
 */
package app.mine.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorStateRetryClickListener implements View.OnClickListener {

    public final ErrorStateHolder state;

    public ErrorStateRetryClickListener(ErrorStateHolder state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        ErrorStateHolder h = state;
        Intrinsics.checkNotNullParameter(h, "this$0");

        // The held state must be a TaskCenterErrorState, because its fragment and binding are read
        // through this cast.
        TaskCenterErrorState tc = (TaskCenterErrorState) h;
        tc.fragment.setState("LOADING");
        tc.binding.webView.reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
