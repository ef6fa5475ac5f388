/*
 * Base for media loaders: subclasses supply the query and the row mapping, while loadAsync runs an
 * AlbumFolderLoadTask on the shared executor, which calls back into these methods and then into
 * deliverResult.
 */
package app.album.loader;

import android.content.Context;
import android.database.Cursor;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.core.AppExecutors;
import album.selection.DurationHolder;

import java.util.List;

public abstract class AlbumLoader {

    public Context context;

    /**
     * Read by the load task when it runs, not when loadAsync is called; null means no duration
     * filtering.
     */
    public DurationHolder filter;

    public AlbumLoader(Context context) {
        this.context = context;
    }

    public abstract Cursor queryCursor();
    /**
     * Returning null skips the row.
     */
    public abstract IAlbumItem createItem(Cursor cursor);
    public abstract AlbumFolder createFolder(Cursor cursor);
    public abstract String getFolderKey(Cursor cursor);

    /** Hands the folders to the callback on the main thread. */
    public void deliverResult(FolderListCallback folderCallback, List<AlbumFolder> folders) {
        AppExecutors.Holder.INSTANCE.mainHandler.post(new FolderListDeliveryTask(folderCallback, folders));
    }

    /**
     * Returns this for chaining.
     */
    public AlbumLoader loadAsync(FolderListCallback folderCallback) {
        AppExecutors.Holder.INSTANCE.executor.execute(new AlbumFolderLoadTask(this, folderCallback));
        return this;
    }
}
