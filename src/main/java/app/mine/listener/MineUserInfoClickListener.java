/*
 * On click, reads the mine fragment's current login result. When there is one, it passes an
 * OpenUserInfoAction built from that result to the fragment's requirePolicyThenPost.
 */
package app.mine.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.mine.MineFragment;
import com.eltator.vanilla.fragment.mine.OpenUserInfoAction;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class MineUserInfoClickListener implements View.OnClickListener {

    public final MineFragment fragment;

    public MineUserInfoClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MineFragment f = fragment;
        int flag = MineFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(f, "this$0");
        // The result is read once, and the action gets the same object. With no login result
        // nothing is handed over, but the click is still reported below.
        final LoginResult loginResult = f.getLoginResult();
        if (loginResult != null) {
            f.requirePolicyThenPost(new OpenUserInfoAction(f, loginResult));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
