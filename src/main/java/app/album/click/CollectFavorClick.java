/*
 * Click handler for one row of the collect-favor list. On each tap it passes the collection
 * captured at bind time to the adapter's listener through onFavorDeleted, then reports the tap to
 * Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseFavorListAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectFavorAdapter;

public final class CollectFavorClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CollectFavorAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection;

    public CollectFavorClick(CollectFavorAdapter collectFavorAdapter, com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection) {
        this.adapter = collectFavorAdapter;
        // The collection object comes from bind time and is not looked up again on the tap.
        this.favorCollection = favorCollection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseFavorListAdapter adapter = this.adapter;
        // The listener is read from the adapter on each tap, so a listener replaced after binding
        // is the one called.
        adapter.listener.onFavorDeleted(this.favorCollection);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
