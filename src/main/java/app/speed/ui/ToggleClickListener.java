/*
 * Flips the layer's tone flag and the toggle icon's selected state on each tap, then reports the
 * click. The new flag takes effect at the next speed change on release.
 */
package app.speed.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class ToggleClickListener implements View.OnClickListener {
    public final SpeedLayer owner;

    public ToggleClickListener(SpeedLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SpeedLayer speedLayer = this.owner;
        boolean z = !speedLayer.toneModify;
        speedLayer.toneModify = z;
        speedLayer.toggleIcon.setSelected(z);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
