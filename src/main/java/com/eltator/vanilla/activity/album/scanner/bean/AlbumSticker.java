/*
 * Album item for a sticker: resource type 6, and cloneItem copies this item's fields into a new
 * AlbumSticker.
 */
package com.eltator.vanilla.activity.album.scanner.bean;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public final class AlbumSticker extends AlbumNvs {
    @Override
    public int getResourceType() {
        return 6;
    }

    @Override
    public IAlbumItem cloneItem() {
        IAlbumItem item = new AlbumSticker();
        item.copy(this);
        return item;
    }
}
