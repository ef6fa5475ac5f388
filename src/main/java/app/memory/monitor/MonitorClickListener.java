/*
 * A click handler that asks the monitor activity to run a garbage collection, then reports the
 * click to the analytics tracking helper.
 */
package app.memory.monitor;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.memory_monitor.MonitorActivity;

public final class MonitorClickListener implements View.OnClickListener {

  public final MonitorActivity activity;

  public MonitorClickListener(MonitorActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.performGc();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
