/*
 * Receives the folder list, which is null when loading found no cursor or threw.
 */
package app.album.loader;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;

import java.util.List;

public interface FolderListCallback {

	void onFoldersLoaded(List<AlbumFolder> folders);

}
