/*
 * Groups media rows from the loader's cursor into folders off the main thread. Each usable item
 * goes into one overall folder and into a folder chosen by the loader's key. The items in every
 * folder, and then the folders themselves, are sorted before the list goes to deliverResult. A
 * null cursor or any exception delivers null.
 */
package app.album.loader;

import android.database.Cursor;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import album.selection.DurationHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AlbumFolderLoadTask implements Runnable {

	final public AlbumLoader loader;
	final public FolderListCallback callback;

	@Override
	public final void run() {
		AlbumLoader loader = this.loader;
		FolderListCallback callback = this.callback;
		Cursor cursor = null;
		try {
			cursor = loader.queryCursor();
			Map folderMap = new HashMap();
			// With no cursor there is nothing to read, but the callback is still reached, with
			// null.
			if (cursor == null) {
				loader.deliverResult(callback, null);
			} else {
				AlbumFolder allFolder = new AlbumFolder();
				allFolder.setName(loader.context.getString(R.string.item_select_all_label));

				while(cursor.moveToNext()) {
					IAlbumItem media = loader.createItem(cursor);
					if (media == null) {
						continue;
					} else {
						// Skip videos shorter than the required minimum duration
						DurationHolder filter = loader.filter;
						boolean shouldFilter = false;
						if (filter != null) {
							// A negative duration disables the filter, and only videos are
							// checked: with a minimum of 3000, a 2500 video is skipped and any
							// image passes.
							if (filter.duration >= 0L && media instanceof AlbumVideo) {
								shouldFilter = ((AlbumVideo)media).getDuration() < filter.duration;
							}

							if (shouldFilter) {
								continue;
							}
						}

						allFolder.add(media);
						// Rows sharing a key share one folder, whose id and name come from the
						// first such row.
						String folderKey = loader.getFolderKey(cursor);
						AlbumFolder folder = (AlbumFolder)folderMap.get(folderKey);
						if (folder == null) {
							folder = loader.createFolder(cursor);
							folderMap.put(folderKey, folder);
						}

						folder.add(media);
					}
				}

				cursor.close();
				List<AlbumFolder> allFolders = new ArrayList();
				Collections.sort((List)allFolder.getItems());
				allFolders.add(allFolder);
				Iterator iterator = folderMap.entrySet().iterator();

				Map.Entry entry;
				while(iterator.hasNext()) {
					entry = (Map.Entry)iterator.next();
					AlbumFolder folder = (AlbumFolder)entry.getValue();
					Collections.sort((List)folder.getItems());
					allFolders.add(folder);
				}

				// The overall folder is sorted along with the rest, so it is not necessarily
				// first.
				Collections.sort((List)allFolders);
				loader.deliverResult(callback, allFolders);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After the loop the cursor is already closed, hence the check.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			loader.deliverResult(callback, null);
		}
	}

	public AlbumFolderLoadTask(AlbumLoader loader, FolderListCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}
}
