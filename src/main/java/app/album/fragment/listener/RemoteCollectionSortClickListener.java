/*
 * Passes a tap on its view to the fragment's shareMaterial with the fixed code 1, where the filter
 * and search listeners pass 0 and 17, then records the click for analytics.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

public final class RemoteCollectionSortClickListener implements View.OnClickListener {

    public final RemoteMaterialCollectionFragment fragment;

    public RemoteCollectionSortClickListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.shareMaterial(v, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
