/*
 * Click handler for one cell of the collection grid. A tap passes the adapter's category, its item
 * list and the bound position to the action handler, together with the holder's thumbnail view,
 * then reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectionAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectionHolder;

public final class CollectionItemClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CollectionAdapter adapter;
    public final int position;
    public final com.eltator.vanilla.activity.album.adapter.CollectionHolder holder;

    public CollectionItemClick(CollectionAdapter collectionAdapter, int position, CollectionHolder collectionHolder) {
        this.adapter = collectionAdapter;
        // The position is the one captured at bind time, not one read from the holder when the tap
        // happens.
        this.position = position;
        this.holder = collectionHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMaterialAdapter adapter = this.adapter;
        int position = this.position;
        CollectionHolder holder = this.holder;
        // The thumbnail is passed as the view argument, while CollectionHorizontalClick passes the
        // whole itemView in this slot.
        adapter.actionHandler.onItemPressed(adapter.category, adapter.items, position, holder.thumbnail, 0, -1L);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
