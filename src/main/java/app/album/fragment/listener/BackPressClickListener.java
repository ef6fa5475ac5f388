/*
 * Click handler that sends a tap on its view to the hosting activity's back handling, then reports
 * the click to the Sensors analytics helper; the fragment reference is kept only to reach that
 * activity.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

public final class BackPressClickListener implements View.OnClickListener {

    public final RemoteMaterialCollectionFragment fragment;

    public BackPressClickListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requireActivity().onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
