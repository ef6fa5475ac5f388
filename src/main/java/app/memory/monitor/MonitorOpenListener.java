/*
 * A click handler that opens MonitorActivity using the context of the view it was created with,
 * then reports the clicked view to the analytics helper.
 */
package app.memory.monitor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.memory_monitor.MonitorActivity;

public final class MonitorOpenListener implements View.OnClickListener {

  public final View view;

  public MonitorOpenListener(View view) {
    this.view = view;
  }

  @Override
  public final void onClick(View view) {
    // Opens the monitor from the view this listener was created with
    Context context = this.view.getContext();
    context.startActivity(new Intent(context, MonitorActivity.class));
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
