/*
 * Feedback entry on the settings screen: a click opens the feedback page through NavigationKt,
 * records the Setting_Advice_Click event with TrackerHub, and then reports the click to Sensors
 * Data auto-tracking.
 */
package app.setting.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;

import app.main.NavigationKt;
import app.track.impl.TrackerHub;

/**
 * 设置 - 意见反馈点击处理
 */
public final class AdviceClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AdviceClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        NavigationKt.openFeedback(this.activity);
        TrackerHub.INSTANCE.track("Setting_Advice_Click");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
