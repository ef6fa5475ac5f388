/*
 * Forwards a tap on the preview's back control to the fragment's stored back callback, when one is
 * set, so it acts like a system back press; the tap is tracked either way.
 */
package app.album.fragment.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.fragment.MaterialPreviewFragment;

public final class PreviewBackClickListener implements View.OnClickListener {

    public final MaterialPreviewFragment fragment;

    public PreviewBackClickListener(MaterialPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.backCallback != null) {
            fragment.backCallback.handleOnBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
