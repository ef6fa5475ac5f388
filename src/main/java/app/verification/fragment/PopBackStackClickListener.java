/*
 * Click handler on the code screen that pops the activity's fragment back stack, then reports the
 * click to Sensors analytics.
 */
package app.verification.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;

public final class PopBackStackClickListener implements View.OnClickListener {
    public final WaitCodeFragment fragment;

    public PopBackStackClickListener(WaitCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // popBackStack reverses the latest back-stack transaction and is queued, so the change is
        // applied after this handler returns.
        fragment.requireActivity().getSupportFragmentManager().popBackStack();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
