/*
 * Handles the download button of a music row. A track that failed or was never downloaded is
 * marked downloading and its URL is requested. A finished track toggles playback, and a track
 * still downloading is ignored. The URL request feeds MusicUrlCallback, which starts the file
 * download.
 */
package app.music.library.list.item;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.core.VideoUtils;
import app.core.net.ServiceFactory;
import app.network.service.MontageApi;

/**
 * 下载
 */
public class DownloadActionClickListener implements View.OnClickListener {
    public final MusicItemRecyclerViewAdapter adapter;
    public final MusicItemRecyclerViewAdapter.ViewHolder holder;

    public DownloadActionClickListener(MusicItemRecyclerViewAdapter adapter, MusicItemRecyclerViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int position = holder.getAbsoluteAdapterPosition();
        // A holder with no adapter position has no item to act on, so only the click is tracked.
        if (position == RecyclerView.NO_POSITION) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The state is read from the holder's bound item, but the item updated below is taken from
        // the adapter list at the current position.
        switch (holder.musicInfo.getIsDownload()) {
            case DOWNLOADFAIL:
            case UNDOWNLOAD: {
                MusicInfo info = adapter.musicList.get(position);
                info.setIsDownload(MusicInfo.STATE.DOWNLOADING);
                // Resetting progress and notifying the row redraws it as downloading before the
                // network reply arrives.
                info.setDownloadProgress(0);
                adapter.notifyItemChanged(position);
                // The request is bound to the adapter's lifecycle owner. The position captured now
                // is the row that later updates refresh.
                ServiceFactory.ApiFactory.create(MontageApi.class)
                        .getMusicLibraryUrl(info.getMusicId())
                        .compose(VideoUtils.toRxTransformer(adapter.lifecycleOwner))
                        .subscribe(new MusicUrlCallback(adapter, position, info));
                break;
            }
            case DOWNLOADING: {
                break;
            }
            case DOWNLOADED: {
                adapter.togglePlay(position);
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
