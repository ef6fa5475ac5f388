/*
 * Click handler that asks the extract list's callback to use a row's item, passing the item and
 * the holder's current adapter position.
 */
package app.music.extract.link.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.music.extract.link.MusicLinkExtractListAdapter;

public final class MusicLinkItemClickListener implements View.OnClickListener {
    
    public final MusicLinkExtractListAdapter adapter;
    
    public final MusicLinkExtractListAdapter.ViewHolder viewHolder;
    
    @Override
    public final void onClick(View view) {
        MusicLinkExtractListAdapter adapter = this.adapter; 
        RecyclerView.ViewHolder holder = this.viewHolder;
        // With no callback nothing is looked up; the analytics call below runs either way.
        if (adapter.callback != null) {
            int position = holder.getAdapterPosition();
            // The position is read at click time, so a row that has moved still maps to its
            // present item.
            if (position != RecyclerView.NO_POSITION) {
                adapter.callback.onItemUse(adapter.musicInfos.get(position), position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public MusicLinkItemClickListener(MusicLinkExtractListAdapter adapter, MusicLinkExtractListAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
    
}
