/*
 * Turns a view click into a permission request: on click, the stored callback and arguments go to
 * the PermissionHelper of the activity's module contract, and then the click is reported to
 * Sensors Data auto-tracking.
 */
package app.activity.action;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.base.activity.BaseActivity;

import app.activity.module.ModuleContractImpl;
import app.tordevia.PermissionHelper;

/**
 * 点击后通过权限控制逻辑发起权限申请
 */
public final class ActionClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final PermissionHelper.PermissionCallback callback;
    public final String[] args;

    public ActionClickListener(BaseActivity baseActivity, PermissionHelper.PermissionCallback permissionCallback, String[] strArr) {
        this.activity = baseActivity;
        this.callback = permissionCallback;
        this.args = strArr;
    }

    @Override
    public final void onClick(View view) {
        // The activity's moduleContract must be a ModuleContractImpl here, or the cast on the next
        // line throws ClassCastException.
        BaseActivity baseActivity = this.activity;
        ((ModuleContractImpl) baseActivity.moduleContract).helper.request(this.callback, this.args);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
