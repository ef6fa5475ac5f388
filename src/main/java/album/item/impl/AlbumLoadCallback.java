/*
 * Flattens loaded album folders into one list of wrapped items, folder by folder in list order,
 * and passes that list to the success function. A null folder list, or a folder with null items,
 * adds nothing, so unless an exception is thrown the function gets a list, possibly empty.
 */
package album.item.impl;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.album.loader.FolderListCallback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class AlbumLoadCallback implements FolderListCallback {
    public final Function1 onSuccess;

    public AlbumLoadCallback(Function1 onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onFoldersLoaded(List list) {
        Function1 callback = this.onSuccess;
        // Throws NullPointerException before any work when no success function was given.
        Intrinsics.checkNotNullParameter((Object) callback, "$onSuccess");
        ArrayList wrappers = new ArrayList();
        if (list != null) {
            for (AlbumFolder folder : (Iterable<AlbumFolder>) list) {
                Iterable items = folder.getItems();
                if (items != null) {
                    for (IAlbumItem albumItem : (Iterable<IAlbumItem>) items) {
                        // A null item aborts the whole callback with NullPointerException, so the
                        // success function is not called.
                        Intrinsics.checkNotNullExpressionValue(albumItem, "album");
                        wrappers.add(new AlbumItemWrapper(albumItem));
                    }
                } else {
                    continue;
                }
            }
        }
        callback.invoke(wrappers);
    }
}
