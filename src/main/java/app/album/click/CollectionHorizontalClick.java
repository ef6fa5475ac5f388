/*
 * Click handler for one cell of the horizontal collection list. A tap forwards the adapter's
 * category, its whole item list and the bound position to the adapter's action handler, with the
 * cell's root view as the view argument, then reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectionHorizontalAdapter;
import com.eltator.vanilla.activity.album.adapter.CollectionHorizontalHolder;

public final class CollectionHorizontalClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.CollectionHorizontalAdapter adapter;
    public final int position;
    public final com.eltator.vanilla.activity.album.adapter.CollectionHorizontalHolder holder;

    public CollectionHorizontalClick(CollectionHorizontalAdapter collectionHorizontalAdapter, int position, CollectionHorizontalHolder collectionHorizontalHolder) {
        this.adapter = collectionHorizontalAdapter;
        // The position is fixed when the listener is created, so it points at the wrong entry if
        // items move and the cell is not rebound.
        this.position = position;
        this.holder = collectionHorizontalHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMaterialAdapter adapter = this.adapter;
        int position = this.position;
        CollectionHorizontalHolder holder = this.holder;
        // Unlike CollectionItemClick, which passes the thumbnail, this passes holder.itemView. The
        // trailing 0 and -1L are constants here, while MusicPreviewClick passes 3 in the same
        // slot.
        adapter.actionHandler.onItemPressed(adapter.category, adapter.items, position, holder.itemView, 0, -1L);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
