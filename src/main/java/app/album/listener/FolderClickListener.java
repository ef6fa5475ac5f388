/*
 * Forwards a tap on an album folder row to the folder-click listener stored on its holder, then
 * reports the click to analytics.
 */
package app.album.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.FolderAdapter;
import com.eltator.vanilla.activity.album.FolderHolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;

public final class FolderClickListener implements View.OnClickListener {
    public final AlbumFolder folder;
    public final FolderHolder holder;

    public FolderClickListener(FolderHolder folderHolder, AlbumFolder albumFolder) {
        this.holder = folderHolder;
        this.folder = albumFolder;
    }

    @Override
    public final void onClick(View view) {
        FolderHolder holder = this.holder;
        AlbumFolder folder = this.folder;
        // The listener is read from the holder at tap time, not at construction, so a listener set
        // on the holder later still takes effect. When it is null, only the tracking runs.
        FolderAdapter.OnFolderClickListener onFolderClickListener = holder.listener;
        if (onFolderClickListener != null) {
            onFolderClickListener.onFolderClick(folder);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
