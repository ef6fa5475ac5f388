/*
 * Serializable, cloneable record of a filter: ids, name, icon path, a file Resource, selection
 * flag, category, a float progress and a download state with its own progress. clone yields a copy
 * whose Resource is cloned as well, while toString and toDescription render the fields as text.
 */
package com.eltator.library.video.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class Filter implements Serializable, Cloneable {

    private static final long serialVersionUID = 5825434353065154283L;

    private long id;

    private String resourceId;

    private String name;

    /**
     * Values for downloadState. The field starts at DOWNLOAD_NOT_START, and setDownloadState
     * accepts any int without checking it against these.
     */
    public static final int DOWNLOAD_NOT_START = 0;
    public static final int DOWNLOAD_ING = 1;
    public static final int DOWNLOAD_SUCCESS = 2;
    public static final int DOWNLOAD_FAILED = -1;

    /**
     * Groups the string fields for a filter's files. None of them is checked, and any may be null.
     */
    public static class Resource implements Serializable, Cloneable {

        private static final long serialVersionUID = -5377127334903485066L;

        private String id, filePath, zipPath, licPath, md5;

        @NonNull
        @Override
        public Resource clone() {
            // super.clone already copies every field; the assignments repeat that, and sharing the
            // references is harmless because String is immutable.
            Resource resource;
            try {
                resource = (Resource) super.clone();
                resource.id = id;
                resource.filePath = filePath;
                resource.zipPath = zipPath;
                resource.licPath = licPath;
                resource.md5 = md5;
            } catch (CloneNotSupportedException e) {
                // Cannot occur since the class implements Cloneable; it is rethrown unchecked so
                // clone declares no checked exception.
                throw new RuntimeException(e);
            }
            return resource;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getId() {
            return id;
        }

        public String getLicPath() {
            return licPath;
        }

        public String getMd5() {
            return md5;
        }

        public String getZipPath() {
            return zipPath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLicPath(String licPath) {
            this.licPath = licPath;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setZipPath(String zipPath) {
            this.zipPath = zipPath;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("[resource id='").append(id).append('\'')
                    .append(", filePath='").append(filePath).append('\'')
                    .append(", zipPath='").append(zipPath).append('\'')
                    .append(", licPath='").append(licPath).append('\'')
                    .append(", md5='").append(md5).append('\'')
                    .append(']');
            return sb.toString();
        }
    }

    /** 滤镜文件封装对象 */
    private Resource resource;
    /** 滤镜图标路径 */
    private String iconUrl;
    /**
     * Starts at 100; printed by toDescription and toString and copied by clone.
     */
    private float progress = 100;
    private boolean isSelect;
    private long categoryId;
    /**
     * Not assigned in clone, but super.clone still copies it into the new filter.
     */
    private float downloadProgress;
    private int downloadState = DOWNLOAD_NOT_START;

    /**
     * toString labels this int as isPro.
     */
    private int professionConfig;

    @NonNull
    @Override
    public Filter clone() {
        Filter filter;
        try {
            filter = (Filter) super.clone();
            filter.id = id;
            filter.resourceId = resourceId;
            filter.name = name;
            filter.progress = progress;
            filter.iconUrl = iconUrl;
            // Cloned so the copy and this filter never share one Resource; a null resource stays
            // null.
            filter.resource = resource == null ? null : resource.clone();
            filter.isSelect = isSelect;
            filter.downloadState = downloadState;
            filter.categoryId = categoryId;
            filter.professionConfig = professionConfig;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return filter;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public float getDownloadProgress() {
        return downloadProgress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProfessionConfig() {
        return professionConfig;
    }

    public float getProgress() {
        return progress;
    }

    public Resource getResource() {
        return resource;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfessionConfig(int professionConfig) {
        this.professionConfig = professionConfig;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * For name "Warm" and the default progress this gives {Warm,100.0}; a null name prints as
     * null.
     */
    public String toDescription() {
        final StringBuilder sb = new StringBuilder("{")
                .append(name)
                .append(",")
                .append(progress).append("}");
        return sb.toString();
    }

    /**
     * Nests Resource.toString inside the text, or null when there is no resource.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Filter{id=").append(id)
                .append(", name='").append(name).append('\'')
                .append(", progress=").append(progress)
                .append(", iconUrl='").append(iconUrl).append('\'')
                .append(", resource=").append(resource)
                .append(", isSelect=").append(isSelect)
                .append(", categoryId=").append(categoryId)
                .append(", downloadState=").append(downloadState)
                .append(", downloadProgress=").append(downloadProgress)
                .append(", isPro=").append(professionConfig)
                .append('}');
        return sb.toString();
    }
}
