/*
 * Click listener bound to one tab position, fixed at construction. Each click passes that position
 * to the adapter's mClickListener, then reports the view click to the analytics auto-track helper.
 */
package app.overlay.tab;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.widget.tabview.IRecyclerTabLayoutAdapter;

public final class TabClickListener implements View.OnClickListener {
    public final IRecyclerTabLayoutAdapter adapter;
    public final int position;

    public TabClickListener(IRecyclerTabLayoutAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.mClickListener.onItemClick(this.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
