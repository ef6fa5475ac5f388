/*
 * On click, passes an OpenWithdrawAction for the mine fragment to the fragment's
 * requirePolicyThen, then reports the click to the auto-track helper.
 */
package app.mine.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.mine.MineFragment;
import com.eltator.vanilla.fragment.mine.OpenWithdrawAction;

import kotlin.jvm.internal.Intrinsics;

public final class MineTaskCenterClickListener implements View.OnClickListener {

    public final MineFragment fragment;

    public MineTaskCenterClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MineFragment f = fragment;
        int flag = MineFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(f, "this$0");
        f.requirePolicyThen(new OpenWithdrawAction(f));
        // The click is reported after the action is handed over, whatever requirePolicyThen does
        // with it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
