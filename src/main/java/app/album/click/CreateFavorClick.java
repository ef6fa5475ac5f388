/*
 * Click handler for one row of the create-favor list. On each tap it passes the bound collection
 * to the adapter's listener through onFavorSelected, then reports the tap to Sensors Data
 * auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseFavorListAdapter;
import com.eltator.vanilla.activity.album.adapter.CreateFavorAdapter;

public final class CreateFavorClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CreateFavorAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection;

    public CreateFavorClick(CreateFavorAdapter createFavorAdapter, com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection) {
        this.adapter = createFavorAdapter;
        // The collection is captured when the row is bound and is reported unchanged on every
        // later tap.
        this.favorCollection = favorCollection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseFavorListAdapter adapter = this.adapter;
        // The listener is looked up on the adapter at tap time through the BaseFavorListAdapter
        // field.
        adapter.listener.onFavorSelected(this.favorCollection);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
