/*
 * Sets each item's save path inside the music files directory and marks the item downloaded or not
 * downloaded depending on whether that file exists. After every item is set, it posts a
 * MusicListAppender to the main handler, which adds the batch to the adapter.
 */
package app.music.library.list.item;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.music.library.adapter.MusicItemRecyclerViewAdapter;
import com.eltator.vanilla.net.model.music.MusicInfo;

import app.core.VideoUtils;
import app.core.AppExecutors;

import java.io.File;
import java.util.List;

public final class MusicFileStateUpdater implements Runnable {
    public final MusicItemRecyclerViewAdapter adapter;
    public final List items;

    public MusicFileStateUpdater(MusicItemRecyclerViewAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        for (MusicInfo info : (List<MusicInfo>) items) {
            File musicDir = FileUtils.getFilesDir(FileUtils.FILE.MUSIC);
            // Creates the directory if it is missing so later downloads to the save path have a
            // parent. The check repeats for every item.
            if (!musicDir.exists()) {
                musicDir.mkdirs();
            }
            File musicFile = new File(musicDir, VideoUtils.toFileName(info.getMusicId()));
            info.setSavePath(musicFile.getPath());
            info.setIsDownload(musicFile.exists() ? MusicInfo.STATE.DOWNLOADED : MusicInfo.STATE.UNDOWNLOAD);
        }
        // Appending happens only after every state is set, so rows first appear with their final
        // download state.
        AppExecutors.instance.mainHandler.post(new MusicListAppender(adapter, items));
    }
}
