/*
 * Click listener that asks the layer manager to refresh its lock state on every click, then
 * reports the click to the analytics SDK.
 */
package app.editor.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class MenuActionClickListener implements View.OnClickListener {

  public final LayerManager layerManager;

  public MenuActionClickListener(LayerManager layerManager) {
    this.layerManager = layerManager;
  }

  @Override
  public final void onClick(View v) {
    layerManager.refreshLockState();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);

  }
}
