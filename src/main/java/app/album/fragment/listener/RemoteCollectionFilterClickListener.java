/*
 * Passes a tap on its view to the fragment's shareMaterial with the fixed code 0, where the search
 * and sort listeners pass 17 and 1, then records the click for analytics.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

public final class RemoteCollectionFilterClickListener implements View.OnClickListener {

    public final RemoteMaterialCollectionFragment fragment;

    public RemoteCollectionFilterClickListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.shareMaterial(v, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
