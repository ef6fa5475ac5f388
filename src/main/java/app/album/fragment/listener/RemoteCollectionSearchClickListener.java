/*
 * Passes a tap on its view to the fragment's shareMaterial with the fixed code 17, where the
 * filter and sort listeners pass 0 and 1, then records the click for analytics.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

public final class RemoteCollectionSearchClickListener implements View.OnClickListener {

    public final RemoteMaterialCollectionFragment fragment;

    public RemoteCollectionSearchClickListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.shareMaterial(v, 17);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
