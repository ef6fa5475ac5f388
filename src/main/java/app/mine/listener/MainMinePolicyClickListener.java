/*
 * Decides what a click on the main mine page's login entry does. When the stored POLICY_SHOW flag
 * is false, the login page opens at once. Otherwise a read-only policy popup is shown first, and a
 * MainMineLoginCallback opens login after it. In both cases the click is then reported to the
 * auto-track helper.
 */
package app.mine.listener;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.main.ReadOnlyPolicyPopup;

import kotlin.jvm.internal.Intrinsics;

public final class MainMinePolicyClickListener implements View.OnClickListener {

    public final MainMineFragment fragment;

    public MainMinePolicyClickListener(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;
        Intrinsics.checkNotNullParameter(f, "this$0");
        // The flag defaults to true, so with nothing stored the policy popup is shown.
        if (!f.sharedPrefs.getBooleanWithDefault("POLICY_SHOW", true)) {
            f.openLoginPage();
        } else {
            (f.policyHolder = new ReadOnlyPolicyPopup((AppCompatActivity) f.requireActivity()))
                    .showReadOnlyPolicy(new MainMineLoginCallback(f));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
