/*
 * Album item for a still picture: it reports the picture resource type and zero duration, and
 * carries an orientation value through clone and copy.
 */
package com.eltator.vanilla.activity.album.bean.album;

import com.eltator.vanilla.activity.album.bean.ResourceType;

public class AlbumImage extends AlbumItem {

    private int orientation = 0;

    @Override
    public long getDuration() {
        // Images have no playback length, so duration is always 0 whatever the base fields hold.
        return 0;
    }

    public int getOrientation() {
        return orientation;
    }

    public AlbumImage setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public int getResourceType() {
        return ResourceType.PICTURE;
    }

    @Override
    public IAlbumItem cloneItem() {
        IAlbumItem item = new AlbumImage();
        item.copy(this);
        return item;
    }

    @Override
    public void copy(IAlbumItem item) {
        super.copy(item);
        // Orientation is copied only from another AlbumImage, while super.copy copies the base
        // fields in every case.
        if (!(item instanceof AlbumImage)) return;
        this.orientation = ((AlbumImage) item).orientation;
    }
}
