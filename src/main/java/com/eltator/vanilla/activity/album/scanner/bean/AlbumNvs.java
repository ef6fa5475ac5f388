/*
 * Base for sticker and effect album items that carry a uuid and two resource paths. copy extends
 * the parent's copy with these three fields, which the subclasses' cloneItem relies on.
 */
package com.eltator.vanilla.activity.album.scanner.bean;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.vanilla.activity.album.bean.album.AlbumItem;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public abstract class AlbumNvs extends AlbumItem {
    private String uuid;
    private String uuidResPath;
    private String uuidLicPath;

    @Override
    public long getDuration() {
        // Fixed for every such item: IAttachItem.DEFAULT_DURATION divided by 1000, integer
        // division dropping any remainder.
        return IAttachItem.DEFAULT_DURATION / 1000;
    }

    @Override
    public void copy(IAlbumItem item) {
        super.copy(item);
        // A source that is not an AlbumNvs copies only the base fields and leaves this item's uuid
        // and paths unchanged.
        if(!(item instanceof AlbumNvs)) return;
        this.uuid = ((AlbumNvs)item).uuid;
        this.uuidResPath = ((AlbumNvs)item).uuidResPath;
        this.uuidLicPath = ((AlbumNvs)item).uuidLicPath;
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getUuidResPath() {
        return uuidResPath;
    }

    public final void setUuidResPath(String uuidResPath) {
        this.uuidResPath = uuidResPath;
    }

    public final String getUuidLicPath() {
        return uuidLicPath;
    }

    public final void setUuidLicPath(String uuidLicPath) {
        this.uuidLicPath = uuidLicPath;
    }

}
