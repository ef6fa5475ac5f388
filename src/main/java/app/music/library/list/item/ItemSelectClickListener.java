/*
 * Reports a row click to the adapter's listener as a selection, passing the item and its current
 * position. The click is then recorded for Sensors analytics.
 */
package app.music.library.list.item;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;

public class ItemSelectClickListener implements View.OnClickListener {
    public final MusicItemRecyclerViewAdapter adapter;
    public final MusicItemRecyclerViewAdapter.ViewHolder holder;

    public ItemSelectClickListener(MusicItemRecyclerViewAdapter adapter, MusicItemRecyclerViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        final int selectedPosition = holder.getAbsoluteAdapterPosition();
        // Skips the callback when no listener is set or the holder has no position, but the click
        // is still tracked.
        if (adapter.listener != null && selectedPosition >= 0) {
            adapter.listener.onItemSelected(adapter.musicList.get(selectedPosition), selectedPosition);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
