/*
 * Carries one background choice for display, together with local download bookkeeping that is
 * updated as a download moves along. The adapter reads the name, image, selection, profession
 * config and download fields to draw a cell. getLocalId exposes the id to the local-model
 * interface. LOADING_ITEM is a shared instance with every field at its default, and it is
 * recognized by identity to draw placeholder cells.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;

import java.io.Serializable;

public class BackgroundMenuItem implements ILocalDetailModel, Serializable {
    /**
     * Compared by reference in the adapter, so it must not be replaced by an equal copy.
     */
    public static final BackgroundMenuItem LOADING_ITEM = new BackgroundMenuItem();

    private String id; // 背景 id
    private String name; // 背景名称
    private String imagePath; // 背景图片
    private boolean selected; // 是否是被 选择的
    private boolean isVideo;
    /**
     * The adapter shows the badge only when this equals 1.
     */
    private int professionConfig;
    private String resourceId;

    // 本地操作状态
    // 下载路径
    private String downloadPath;
    // 下载状态
    private int downloadState;
    // 下载进度
    private float downloadProgress;

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public int getDownloadState() {
        return downloadState;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String getLocalId() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public int getProfessionConfig() {
        return professionConfig;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVideo() {
        return isVideo;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfessionConfig(int professionConfig) {
        this.professionConfig = professionConfig;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setUuid(String uuid) {}

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
