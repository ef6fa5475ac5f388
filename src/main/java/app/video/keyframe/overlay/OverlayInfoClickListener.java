/*
 * Forwards a click on an overlay row to the view holder's listener, passing the entry and the
 * adapter position captured when this listener was built, then reports the click to analytics.
 */
package app.video.keyframe.overlay;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.overlay.OverlayViewHolder;

public final class OverlayInfoClickListener implements View.OnClickListener {
    public final OverlayViewHolder holder;
    public final OverlayInfo info;
    public final int position;

    public OverlayInfoClickListener(OverlayViewHolder adapterViewHolder, OverlayInfo information, int position) {
        this.holder = adapterViewHolder;
        this.info = information;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        OverlayViewHolder adapterViewHolder = this.holder;
        OverlayInfo information = this.info;
        int i = this.position;
        // The holder's listener field is read at click time, not at construction.
        adapterViewHolder.listener.onOverlayInfoClick(information, i);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
