/*
 * Common contract for album entries, covering paths, names, times, type, selection state,
 * mask-material data and copying; entries are Comparable and serializable.
 */
package com.eltator.vanilla.activity.album.bean.album;

import java.io.Serializable;

public interface IAlbumItem extends Comparable<IAlbumItem>, Serializable {

    // 文件地址
    String getPath();

    IAlbumItem setPath(String path);

    String getCover();

    void setCover(String cover);

    // 文件持续时间 / ms
    long getDuration();

    // 增加时间
    long getAddTime();

    // 资源类型
    int getResourceType();

    // 获得格式化对象
    IAlbumItem getFinalAlbumItem();

    // info code
    String getInfoCode();

    String getScenesName();

    // info name
    String getInfoName();

    String getTitleName();

    // 获得缩略图地址
    String getThumbPath();

    /* 选择图标 */

    String getResourceId();

    void setResourceId(String resourceId);

    /**
     * Takes a boxed Boolean, which AlbumItem stores as given; unSelect resets it to false.
     */
    void setSelected(Boolean checked);

    Boolean getSelected();

    void unSelect();

    /**
     * AlbumItem returns -1 until an index has been set.
     */
    int getSelectedIndex();

    void setSelectedIndex(int index);

    /* as template */

    boolean isMaskMaterial();

    void setMaskMaterial(boolean isMaskMaterial);

    IAlbumItem setMaskMaterialPath(String path);

    String getMaskMaterialPath();

    /* inner */

    void copy(IAlbumItem item);

    /**
     * The implementations shown create a new object of their own type and fill it with copy.
     */
    IAlbumItem cloneItem();
}
