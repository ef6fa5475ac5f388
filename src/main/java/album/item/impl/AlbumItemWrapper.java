package album.item.impl;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import album.item.AlbumItemSource;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class AlbumItemWrapper implements AlbumItemSource {
    public final IAlbumItem albumItem;

    public AlbumItemWrapper(IAlbumItem albumItem) {
        Intrinsics.e(albumItem, "albumItem");
        this.albumItem = albumItem;
    }

    @Override
    public String getThumbPath() {
        String thumbPath = this.albumItem.getThumbPath();
        Intrinsics.d(thumbPath, "albumItem.thumbPath");
        return thumbPath;
    }

    @Override
    public Object getSource() {
        return this.albumItem;
    }
}
