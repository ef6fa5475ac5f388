/*
 * Click handler that leaves phone entry by finishing the hosting activity with its exit
 * transition, then reports the click to Sensors analytics.
 */
package app.verification.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;

public final class FragmentBackClickListener implements View.OnClickListener {
    public final EnterPhoneNumFragment fragment;

    public FragmentBackClickListener(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // requireActivity throws IllegalStateException if the fragment is detached.
        fragment.requireActivity().finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
