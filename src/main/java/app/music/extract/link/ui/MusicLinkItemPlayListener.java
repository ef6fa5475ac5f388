/*
 * Play button handler for an extract list row. Under the adapter's lock it resets any other
 * selected item, makes the clicked item the selection, toggles its play state, asks the callback
 * to play or pause, and refreshes the affected rows. Analytics tracking runs on every path.
 */
package app.music.extract.link.ui;

import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.music.extract.link.MusicLinkExtractListAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

public final class MusicLinkItemPlayListener implements View.OnClickListener {
    
    public final MusicLinkExtractListAdapter adapter;
    
    public final MusicLinkExtractListAdapter.ViewHolder viewHolder;
    
    @Override
    public final void onClick(View view) {
        MusicLinkExtractListAdapter adapter = this.adapter; 
        RecyclerView.ViewHolder holder = this.viewHolder;

		MusicInfo info;
		int oldIdx;

		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION) {
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
			return;
		}
			// Holding the adapter's monitor keeps the selection change and the state toggle
			// together against other code that locks the same adapter.
			synchronized (adapter) {
				info = adapter.musicInfos.get(position);
				// Reset the previously selected item if another one was clicked
				Pair oldSelected = adapter.findSelectedWithIndex();
				// Items are compared by reference. Clicking the already selected item skips the
				// reset and only toggles its state.
				if (oldSelected != null && ((MusicInfo) oldSelected.second) != info) {
					((MusicInfo) oldSelected.second).setPlayState(MusicInfo.PLAY_STATE.NORMAL);
					oldIdx = (int) oldSelected.first;
					adapter.notifyItemChanged(oldIdx);
				}

				adapter.selectedInfo = info;
				switch (info.getPlayState()) {

					case PLAYING:
						info.setPlayState(MusicInfo.PLAY_STATE.PAUSE);
						if (adapter.callback != null) {
							adapter.callback.onPauseRequested(info, position);
						}
						break;
					// NORMAL and any other state are handled like PAUSE. If the callback returns
					// false, the item goes back to PAUSE; with no callback, it stays PLAYING.
					case PAUSE:
					default:
						info.setPlayState(MusicInfo.PLAY_STATE.PLAYING);
						if (adapter.callback != null) {
							if (!adapter.callback.onPlayRequested(info, position)) {
								info.setPlayState(MusicInfo.PLAY_STATE.PAUSE);
							}
						}
						break;
				}
				adapter.notifyItemChanged(position);
			}
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public MusicLinkItemPlayListener(MusicLinkExtractListAdapter adapter, MusicLinkExtractListAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }
    
}
