/*
 * Click listener that passes each click to the back handling of the panel's current layer, then
 * reports the click to the analytics SDK.
 */
package app.editor.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class BackClickListener implements View.OnClickListener {
    public final TrackingPopLayer layer;

    public BackClickListener(TrackingPopLayer layer) {
        this.layer = layer;
    }

    @Override public final void onClick(View v) {
        // The layer is looked up at click time, so a back click always reaches whichever layer is
        // current at that moment.
        layer.panel.currentLayer.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
