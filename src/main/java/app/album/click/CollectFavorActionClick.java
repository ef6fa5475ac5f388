/*
 * Click handler for one row of the collect-favor list. It holds the adapter and the collection
 * that row was bound to, and on each tap it passes that collection to the adapter's listener and
 * then reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseFavorListAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectFavorAdapter;

/**
 * Same wiring as CollectFavorClick, but it reports through onFavorRenamed, so the listener
 * can tell the two taps apart.
 */
public final class CollectFavorActionClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CollectFavorAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection;

    public CollectFavorActionClick(CollectFavorAdapter collectFavorAdapter, com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection) {
        this.adapter = collectFavorAdapter;
        // The collection is captured when the row is bound, so a tap reports that object even if
        // the list changes before the row is rebound.
        this.favorCollection = favorCollection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The listener is reached through the BaseFavorListAdapter type, so the lookup happens at
        // tap time and picks up whatever listener the adapter holds then.
        BaseFavorListAdapter adapter = this.adapter;
        adapter.listener.onFavorRenamed(this.favorCollection);
        // Tracking runs after the listener call, so an exception thrown by the listener skips the
        // analytics event.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
