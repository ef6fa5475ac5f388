/*
 * Click handler for one user favor collection item. A tap passes the bound collection to the
 * adapter's FavorClickListener when one is set, then reports the tap to Sensors Data
 * auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.UserFavorCollectionAdapter;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

public final class UserFavorCollectionClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.UserFavorCollectionAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection;

    public UserFavorCollectionClick(UserFavorCollectionAdapter userFavorCollectionAdapter, com.eltator.vanilla.activity.album.bean.FavorCollection favorCollection) {
        this.adapter = userFavorCollectionAdapter;
        // The collection is captured at bind time and is reported as is on each later tap.
        this.favorCollection = favorCollection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UserFavorCollectionAdapter userFavorCollectionAdapter = this.adapter;
        FavorCollection favorCollection = this.favorCollection;
        // The listener is read at tap time, so a listener set or cleared after binding takes
        // effect.
        UserFavorCollectionAdapter.FavorClickListener favorClickListener = userFavorCollectionAdapter.listener;
        // With no listener set, the tap still reaches the tracking call, but nothing else happens.
        if (favorClickListener != null) {
            favorClickListener.onFavorClick(favorCollection);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
