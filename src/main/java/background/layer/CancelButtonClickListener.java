/*
 * Handles a click on the background menu's empty or error view by reloading the categories, and
 * reports the click to analytics.
 */
package background.layer;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class CancelButtonClickListener implements View.OnClickListener {
    public final BackgroundLayer layer;

    public CancelButtonClickListener(BackgroundLayer backgroundLayer) {
        this.layer = backgroundLayer;
    }

    @Override
    public final void onClick(View view) {
        this.layer.loadCategories();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
