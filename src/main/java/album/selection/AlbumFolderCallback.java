/*
 * Callbacks a folder picker uses to report the chosen album folder, expose the folder list and
 * request a list refresh.
 */
package album.selection;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;

import java.util.List;

public interface AlbumFolderCallback {
    void onFolderSelected(AlbumFolder folder);

    List<AlbumFolder> getFolders();

    void notifyDataSetChanged();
}
