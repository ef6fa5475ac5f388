/*
 * Album item that also carries a string tag, with a getter and a setter.
 */
package com.eltator.vanilla.activity.album.bean.album;

public interface IMaterialAlbumItem extends IAlbumItem {

    String getTag();

    void setTag(String tag);

}
