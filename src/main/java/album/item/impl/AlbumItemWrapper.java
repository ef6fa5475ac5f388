/*
 * Adapts an album item to the source contract, passing its thumbnail path through and returning
 * the item itself as the source.
 */
package album.item.impl;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import album.item.AlbumItemSource;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumItemWrapper implements AlbumItemSource {
    public final IAlbumItem albumItem;

    public AlbumItemWrapper(IAlbumItem albumItem) {
        Intrinsics.checkNotNullParameter(albumItem, "albumItem");
        this.albumItem = albumItem;
    }

    @Override
    public String getThumbPath() {
        String thumbPath = this.albumItem.getThumbPath();
        // A null thumbnail path throws NullPointerException here, so callers never receive null.
        Intrinsics.checkNotNullExpressionValue(thumbPath, "albumItem.thumbPath");
        return thumbPath;
    }

    @Override
    public Object getSource() {
        return this.albumItem;
    }
}
