/*
 * Wraps a Kotlin function as a View.OnClickListener and, after the function runs, reports the
 * click to SensorsDataAutoTrackHelper.
 */
package app.upgrade.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrackedClickListener implements View.OnClickListener {
    public final Function1<View, Unit> action;

    public TrackedClickListener(Function1<? super View, Unit> function1) {
        this.action = (Function1<View, Unit>) function1;
    }

    @Override
    public final void onClick(View view) {
        Function1<View, Unit> function1 = this.action;
        // The action runs before tracking, so an exception it throws means the click is never
        // reported.
        function1.invoke(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
