/*
 * Base for album entries, holding the fields shared by every kind: ids, file, thumbnail and cover
 * paths, names, add time, mask-material data and selection state. Setters for path, name, add
 * time, thumbnail and id return this, so calls can chain. Subclasses build cloneItem on copy,
 * which copies these base fields before adding their own. The natural ordering puts the newest
 * added item first.
 */
package com.eltator.vanilla.activity.album.bean.album;

public abstract class AlbumItem implements IAlbumItem {

    public String resourceId;

    public int resourceType;

    /**
     * Boxed Boolean: setSelected stores whatever it is given, including null, and unSelect resets
     * it to false.
     */
    public Boolean isSelected = false;

    private long addTime;

    private String path;

    private String infoCode;

    private String maskMaterialPath;

    private boolean isMaskMaterial;

    private String thumbPath;

    /**
     * Selection order index; it stays -1 until setSelectedIndex assigns one.
     */
    private int mIndex = -1;

    private String name;

    private String infoName;

    private String titleName;

    public String cover;

    private String scenesName;

    @Override
    public String getScenesName() {
        return scenesName;
    }

    public void setScenesName(String scenesName) {
        this.scenesName = scenesName;
    }

    @Override
    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    @Override
    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public AlbumItem setPath(String path) {
        this.path = path;
        return this;
    }

    public String getName() {
        return name;
    }

    public AlbumItem setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public long getAddTime() {
        return addTime;
    }

    public AlbumItem setAddTime(long addTime) {
        this.addTime = addTime;
        return this;
    }

    @Override
    public String getThumbPath() {
        return thumbPath;
    }

    public AlbumItem setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
        return this;
    }

    public AlbumItem setId(String resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void setInfoCode(String infoId) {
        this.infoCode = infoId;
    }

    @Override
    public String getInfoCode() {
        return infoCode;
    }

    @Override
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    @Override
    public Boolean getSelected() {
        return isSelected;
    }

    @Override
    public void unSelect() {
        isSelected = false;
    }

    @Override
    public int getSelectedIndex() {
        return mIndex;
    }

    @Override
    public void setSelectedIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public IAlbumItem setMaskMaterialPath(String maskMaterialPath) {
        this.maskMaterialPath = maskMaterialPath;
        return this;
    }

    @Override
    public String getMaskMaterialPath() {
        return maskMaterialPath;
    }

    @Override
    public void setMaskMaterial(boolean maskMaterial) {
        isMaskMaterial = maskMaterial;
    }

    @Override
    public boolean isMaskMaterial() {
        return isMaskMaterial;
    }

    // 默认就是自己
    @Override
    public IAlbumItem getFinalAlbumItem() {
        return this;
    }

    // 按添加时间倒序排序
    @Override
    public int compareTo(IAlbumItem o) {
        // Subtracts this item's time from the other's, so newer items sort first: with this at 5
        // and the other at 10, l is 5 and the time-10 item comes before this one.
        long l = o.getAddTime() - getAddTime();
        // The long difference is clamped into int range before the cast, so a large gap cannot
        // wrap and flip the sign; a gap of 3,000,000,000 returns Integer.MAX_VALUE.
        if (l > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        else if (l < -Integer.MAX_VALUE) return -Integer.MAX_VALUE;
        return (int) l;
    }

    @Override
    public void copy(IAlbumItem item) {
        // Copying from an IAlbumItem that is not an AlbumItem does nothing.
        if (!(item instanceof AlbumItem)) return;
        AlbumItem o = (AlbumItem) item;
        // isSelected and resourceType are not copied; Selection.clone restores the selection state
        // itself.
        this.resourceId = o.resourceId;
        this.path = o.path;
        this.maskMaterialPath = o.maskMaterialPath;
        this.name = o.name;
        this.addTime = o.addTime;
        this.thumbPath = o.thumbPath;
        this.isMaskMaterial = o.isMaskMaterial;
        this.mIndex = o.mIndex;
        this.titleName = o.titleName;
        this.scenesName = o.scenesName;
        this.infoName = o.infoName;
        this.infoCode = o.infoCode;
        this.cover = o.cover;
    }

    @Override
    public String getResourceId() {
        return resourceId;
    }

    @Override
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * AlbumAudio, AlbumImage and AlbumVideo override this with a fixed or computed type, so the
     * resourceType field is seen only through types that keep this version.
     */
    @Override
    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
