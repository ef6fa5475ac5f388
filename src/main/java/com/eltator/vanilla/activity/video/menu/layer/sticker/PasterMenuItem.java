/*
 * Mutable model of one sticker menu entry: icon URL, name, download path, download state and
 * progress, a professional-config flag, and two ids. getId and getLocalId prefer resourceId when
 * it is non-empty. equals and hashCode, however, compare only the raw id field, so two items with
 * the same id but different resource ids are equal.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker;

import android.text.TextUtils;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import java.util.Objects;

public class PasterMenuItem implements ILocalDetailModel {
    /**
     * All fields keep their defaults, so its id is null and it equals any other PasterMenuItem
     * whose id is also null.
     */
    public static final PasterMenuItem LOADING_ITEM = new PasterMenuItem();
    private String downloadPath;
    private float downloadProgress;
    private int downloadState;
    private String iconUrl;
    private String id;
    private boolean isSelected = false;
    private String name;
    /**
     * StickerApplier treats the value 1 as a professional item and reports it; 0 is the default.
     */
    private int professionalConfig = 0;
    private String resourceId;
    private String uuid;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes makes an instance of a subclass unequal to a plain
        // PasterMenuItem.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PasterMenuItem pasterMenuItem = (PasterMenuItem) obj;
        return Objects.equals(this.id, pasterMenuItem.id);
    }

    @Override
    public String getDownloadPath() {
        return this.downloadPath;
    }

    public float getDownloadProgress() {
        return this.downloadProgress;
    }

    @Override
    public int getDownloadState() {
        return this.downloadState;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getId() {
        // TextUtils.isEmpty is true for both null and "". So a null or "" resourceId with id "12"
        // yields "12", while resourceId "r7" yields "r7" whatever the id is.
        return !TextUtils.isEmpty(this.resourceId) ? this.resourceId : this.id;
    }

    public String getItemId() {
        // Raw id, without the resourceId preference that getId applies.
        return this.id;
    }

    @Override
    public String getLocalId() {
        return getId();
    }

    public String getName() {
        return this.name;
    }

    public int getProfessionalConfig() {
        return this.professionalConfig;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getUuid() {
        return this.uuid;
    }

    @Override
    public int hashCode() {
        // Hashes only id, which keeps it consistent with equals.
        return Objects.hash(new Object[]{this.id});
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfessionalConfig(int professionalConfig) {
        this.professionalConfig = professionalConfig;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
