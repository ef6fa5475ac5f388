/*
 * Click listener that reports the elapsed take time tagged TICK, then always shows the master
 * drawer. Unlike TickClickListener, it neither deselects the clip nor checks the lock state.
 */
package app.editor.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class TickOnlyClickListener implements View.OnClickListener {

  public final LayerManager layerManager;

  public TickOnlyClickListener(LayerManager layerManager) {
    this.layerManager = layerManager;
  }

  @Override
  public final void onClick(View v) {
    layerManager.drawerController.reportTakeTime(
        layerManager.panel.activity,
        layerManager.drawerController.getStartTimeType(),
        "TICK"
    );

    layerManager.showMasterDrawer();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
