/*
 * Refreshes the main mine page on click. The fragment's presenter first refreshes user info and
 * then reloads mine data, and after that the click is reported to the auto-track helper.
 */
package app.mine.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.mine.presenter.MainMinePresenterImpl;

import kotlin.jvm.internal.Intrinsics;

public final class MainMineRefreshClickListener implements View.OnClickListener {

    public final MainMineFragment fragment;

    public MainMineRefreshClickListener(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;
        Intrinsics.checkNotNullParameter(f, "this$0");
        // The presenter field is read again before each call. Each of the two steps is therefore
        // skipped on its own when no presenter is set at that moment, and the click is still
        // tracked.
        MainMinePresenterImpl presenter = f.presenter;
        if (presenter != null) {
            presenter.refreshUserInfo();
        }
        MainMinePresenterImpl presenter2 = f.presenter;
        if (presenter2 != null) {
            presenter2.loadMineData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
