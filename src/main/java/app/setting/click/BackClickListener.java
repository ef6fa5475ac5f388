/*
 * Back button on the settings screen: it records Setting_Back with TrackerHub, finishes the
 * SettingActivity, and then reports the click to Sensors Data; finish() only schedules the close,
 * so the tracking call after it still runs.
 */
package app.setting.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;

import app.track.impl.TrackerHub;

/**
 * 返回按钮
 */
public final class BackClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public BackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        TrackerHub.INSTANCE.track("Setting_Back");
        this.activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
