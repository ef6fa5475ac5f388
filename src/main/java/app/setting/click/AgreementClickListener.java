/*
 * User agreement entry on the settings screen: a click calls NavigationKt.openUserAgreement with
 * the activity and "userAgreements", then reports the click to Sensors Data auto-tracking.
 */
package app.setting.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;

import app.main.NavigationKt;

/**
 * 设置 - 用户协议点击处理
 */
public final class AgreementClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public AgreementClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        NavigationKt.openUserAgreement(this.activity, "userAgreements");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
