/*
 * Main-thread runnable that hands a folder list, possibly null, to the callback; with a null
 * callback the list is dropped.
 */
package app.album.loader;

import java.util.List;

public final class FolderListDeliveryTask implements Runnable {

	final public FolderListCallback folderCallback;

	final public List folders;

	@Override
	public final void run() {
		FolderListCallback callback = this.folderCallback;
		List list = this.folders;
		if (callback != null)
			callback.onFoldersLoaded(list);

	}

	public FolderListDeliveryTask(FolderListCallback folderCallback, List folders) {
		this.folderCallback = folderCallback;
		this.folders = folders;
	}
}
