/*
 * Mirrors one track's file download into its MusicInfo and list row. Failure marks the track
 * failed, and completion marks it downloaded and starts playback. Progress updates redraw the row.
 * The row position is fixed when the listener is created.
 */
package app.music.library.list.item;

import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.media.library.video.io.download.DownloadListener2;

public class MusicDownloadListener implements DownloadListener2 {
    public final MusicItemRecyclerViewAdapter adapter;
    public final MusicInfo info;
    public final int position;

    public MusicDownloadListener(MusicItemRecyclerViewAdapter adapter, MusicInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(String url, Exception exception) {
        info.setIsDownload(MusicInfo.STATE.DOWNLOADFAIL);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onComplete(String savePath) {
        info.setIsDownload(MusicInfo.STATE.DOWNLOADED);
        adapter.notifyItemChanged(position);
        adapter.togglePlay(position);
    }

    @Override
    public void onProgress(long current, long total) {
        // A zero total would make the fraction infinite or NaN, so such updates are skipped.
        if (total == 0) {
            return;
        }
        final float progress = (float) current / total;
        // Stores the percentage plus 8. For example, 50 of 200 bytes gives 0.25, so 25 + 8 = 33; a
        // complete file gives 108.
        info.setDownloadProgress((int) (progress * 100f) + 8);
        adapter.notifyItemChanged(position);
    }
}
