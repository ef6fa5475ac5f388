package app.editor.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class TickClickListener implements View.OnClickListener {

  public final LayerManager layerManager;

  public TickClickListener(LayerManager layerManager) {
    this.layerManager = layerManager;
  }

  @Override
  public final void onClick(View v) {
    // Reports elapsed time tagged "TICK" before the clip is deselected.
    layerManager.drawerController.reportTakeTime(
        layerManager.panel.activity,
        layerManager.drawerController.getStartTimeType(),
        "TICK");
    layerManager.instruction.removeClip(null);
    // The master drawer opens only when locked; otherwise only the deselection happens.
    if (layerManager.opState.locked)
      layerManager.showMasterDrawer();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
