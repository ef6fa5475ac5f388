/*
 * Extends the album sheet presenter so that each folder list it loads is also handed to the photo
 * album activity.
 */
package g.p.k.i.photoselect;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;

import album.selection.AlbumSelectSheetPresenter;

import java.util.List;

public final class AlbumFolderObserver extends AlbumSelectSheetPresenter {
    public final PhotoAlbumActivity activity;

    public AlbumFolderObserver(PhotoAlbumActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onFoldersLoaded(List<AlbumFolder> folders) {
        super.onFoldersLoaded(folders);
        // This runs after the base handling, so the activity gets the folders only once the
        // presenter has processed them.
        activity.setFolders(folders);
    }
}
