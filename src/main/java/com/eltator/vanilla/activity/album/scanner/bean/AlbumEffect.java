/*
 * Album item for an effect: resource type 7, and cloneItem copies this item's fields into a new
 * AlbumEffect.
 */
package com.eltator.vanilla.activity.album.scanner.bean;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public final class AlbumEffect extends AlbumNvs {
    @Override
    public int getResourceType() {
        return 7;
    }

    @Override
    public IAlbumItem cloneItem() {
        IAlbumItem item = new AlbumEffect();
        item.copy(this);
        return item;
    }
}
