/*
 * Click handler for one item of the nested favor list. A tap passes the bound position to the
 * adapter's material callback as a page change, then reports the tap to Sensors Data
 * auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.FavorNestedAdapter;

public final class FavorNestedItemClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.FavorNestedAdapter adapter;
    public final int position;

    public FavorNestedItemClick(FavorNestedAdapter favorNestedAdapter, int position) {
        this.adapter = favorNestedAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FavorNestedAdapter adapter = this.adapter;
        // The callback is fetched through getMaterialCallback at tap time rather than at bind
        // time.
        adapter.getMaterialCallback().onPageChanged(this.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
