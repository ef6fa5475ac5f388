package app.setting.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;

/**
 * 设置 - 点击后在协程中处理
 */
public final class LaunchClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LaunchClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity settingActivity = this.activity;
        // The clear runs in the activity's lifecycle scope, with the clicked view disabled meanwhile.
        settingActivity.clearCache(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
