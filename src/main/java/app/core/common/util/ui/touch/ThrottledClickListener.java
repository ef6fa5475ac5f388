/*
 * Passes a click to the delegate only when more than intervalMs has passed since the last accepted
 * click. The time used is ClickGuard.lastTimeMs, so both throttles share one clock. Rejected
 * clicks leave that time unchanged: with intervalMs 800, a click 500 ms after the last accepted
 * one is dropped.
 */
package app.core.common.util.ui.touch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThrottledClickListener implements View.OnClickListener {

    public final int intervalMs;

    public final View.OnClickListener delegate;

    public ThrottledClickListener(int intervalMs, View.OnClickListener listener) {
        this.intervalMs = intervalMs;
        this.delegate = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The last click time is shared with ClickGuard.
        synchronized (ClickGuard.class) {
            if (System.currentTimeMillis() - ClickGuard.lastTimeMs > intervalMs) {
                ClickGuard.lastTimeMs = System.currentTimeMillis();
                // The time is already updated when delegate or view is null, so such a click still
                // starts a new interval.
                if (delegate != null && view != null) {
                    delegate.onClick(view);
                }
            }
        }
        // The tracking call runs for every click, whether it was forwarded or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
