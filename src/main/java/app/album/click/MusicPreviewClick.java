/*
 * Click handler for the preview control of one music row. A material that is not downloaded starts
 * a PREVIEW download unless one is already running. A downloaded material toggles playback through
 * the shared AudioPreviewPlayer: the previously tapped row is reset, the playing row is stopped,
 * or a new MusicPlaybackListener starts play. The tap is reported to the action handler, and the
 * adapter's lastPosition is updated to this row. The tap is also reported to Sensors Data
 * auto-tracking.
 */
package app.album.click;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.adapter.MusicAdapter;
import com.eltator.vanilla.activity.album.adapter.MusicHolder;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

import album.selection.AudioPreviewPlayer;
import album.selection.PlaybackCallback;
import app.util.StringHelpers;

public final class MusicPreviewClick implements android.view.View.OnClickListener {
    public final com.eltator.vanilla.activity.album.adapter.MusicAdapter adapter;
    public final int position;
    public final com.eltator.vanilla.activity.album.adapter.MusicHolder holder;

    public MusicPreviewClick(MusicAdapter musicAdapter, int position, MusicHolder musicHolder) {
        this.adapter = musicAdapter;
        this.position = position;
        this.holder = musicHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MusicAdapter adapter = this.adapter;
        int position = this.position;
        MusicHolder holder = this.holder;
        BaseMaterial material = (BaseMaterial) adapter.items.get(position);
        if (!material.isDownload()) {
            // The constant comes first in equals, so a null download state counts as not
            // downloading, and the download starts.
            if (!IDownloadItem.STATE.DOWNLOADING.equals(material.getDownloadState())) {
                adapter.actionHandler.onDownloadStart(adapter.category, material, position, DownloadTrigger.PREVIEW);
            }
        } else {
            int lastPosition = adapter.lastPosition;
            // A negative lastPosition means no row was tapped before. Tapping the same row again
            // skips this reset.
            if (lastPosition >= 0 && lastPosition != position) {
                ((BaseMaterial) adapter.items.get(lastPosition)).setMusicState(0);
                adapter.notifyItemChanged(adapter.lastPosition);
            }
            // The holder's current absolute position is used for refresh and playback callbacks,
            // while the bound position is used for list lookups and lastPosition.
            int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
            // TextUtils.isEmpty is true for both null and "". With no save path, the remote
            // resource URL is used; otherwise the album item's path is used. The path is only used
            // when starting playback.
            String path = TextUtils.isEmpty(material.getSavePath()) ? material.getResourceUrl() : material.getAlbumItem().getPath();
            if (material.isPlaying()) {
                // Stopping goes through the shared static player and listener, so it stops
                // whatever is playing, even if that was started from another row.
                MediaPlayer mediaPlayer = AudioPreviewPlayer.player;
                if (mediaPlayer != null) {
                    StringHelpers.resetPlayer(mediaPlayer, null, null);
                }
                AudioPreviewPlayer.player = null;
                PlaybackCallback callback = AudioPreviewPlayer.listener;
                if (callback != null) {
                    // The old listener's onComplete sets its row to state 0 and refreshes it
                    // before this row is set to 2 just below.
                    callback.onComplete();
                }
                AudioPreviewPlayer.listener = null;
                material.setMusicState(2);
                adapter.notifyItemChanged(absoluteAdapterPosition);
            } else {
                AudioPreviewPlayer.instance.play(path, new MusicPlaybackListener(adapter, material, absoluteAdapterPosition));
            }
            // This runs for both starting and stopping, with 3 in the slot where the collection
            // clicks pass 0.
            adapter.actionHandler.onItemPressed(adapter.category, adapter.items, position, holder.coverImage, 3, -1L);
            // Stored after the press is reported, so the next tap on another row can reset this
            // row's state.
            adapter.lastPosition = position;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
