/*
 * Click handler for one row of the create-favor list. It holds the adapter and the collection
 * bound to that row, and each tap forwards the collection to the adapter's listener and then
 * reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseFavorListAdapter;
import com.eltator.vanilla.activity.album.adapter.CreateFavorAdapter;

/**
 * Sibling of CreateFavorClick that reports through onFavorChanged instead, so the listener
 * can tell the two taps apart.
 */
public final class CreateFavorOptionClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CreateFavorAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection;

    public CreateFavorOptionClick(CreateFavorAdapter createFavorAdapter, com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection) {
        this.adapter = createFavorAdapter;
        // The collection reference is captured at bind time, so a rebind with a different
        // collection needs a new instance of this listener.
        this.favorCollection = favorCollection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseFavorListAdapter adapter = this.adapter;
        // The listener is read from the adapter on each tap, so a listener set after binding still
        // receives the call.
        adapter.listener.onFavorChanged(this.favorCollection);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
