package app.setting.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;
import com.eltator.vanilla.activity.setting.SettingActivity$onCreate$5$1;

import app.util.coroutine.CoroutineUtils;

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
        // Passes the clicked view and the activity to SettingActivity$onCreate$5$1, started
        // through CoroutineUtils.launch on this activity.
        CoroutineUtils.launch(settingActivity, null, null, new SettingActivity$onCreate$5$1(view, settingActivity, null), 3, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
