package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialFragment;

public final class RemoteMaterialRetryClickListener implements View.OnClickListener {

    public final RemoteMaterialFragment fragment;

    public RemoteMaterialRetryClickListener(RemoteMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Reload runs before tracking, and the view is passed only to the tracker.
        fragment.reloadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
