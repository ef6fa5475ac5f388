/*
 * Carries the data for one app update: version identifiers and titles, a package URL, promotional
 * images and video, a forced flag, an optional beta build and a material block for presentation.
 * Only beta and material can be replaced through the class's own methods; every other top-level
 * field is read-only here and stays at its default unless filled from outside these methods.
 * Material and BetaModel are serializable holders with plain getters and setters, so a whole
 * UpdateModel, nested objects included, can be written with standard Java serialization.
 */
package com.eltator.vanilla.net.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class UpdateModel implements Serializable {

    @Nullable
    private String appVersion;
    @Nullable
    private BetaModel beta;
    @Nullable
    private List<String> imageUrls;
    /**
     * Primitive, so it reads false when never set, and unlike the other fields it can never be
     * null; its getter is getIsForced rather than isForced.
     */
    private boolean isForced;
    /**
     * Not marked nullable, yet nothing in this class gives it a value, so it is null until
     * setMaterial is called or it is filled from outside.
     */
    private Material material;
    @Nullable
    private String packageUrl;
    @Nullable
    private String versionId;
    @Nullable
    private String versionTitle;
    @Nullable
    private String videoBanner;
    @Nullable
    private String videoUrl;

    @Nullable
    public String getAppVersion() {
        return this.appVersion;
    }

    @Nullable
    public BetaModel getBeta() {
        return this.beta;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the list are seen by
     * this model.
     */
    @Nullable
    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public boolean getIsForced() {
        return this.isForced;
    }

    public Material getMaterial() {
        return this.material;
    }

    @Nullable
    public String getPackageUrl() {
        return this.packageUrl;
    }

    @Nullable
    public String getVersionId() {
        return this.versionId;
    }

    @Nullable
    public String getVersionTitle() {
        return this.versionTitle;
    }

    @Nullable
    public String getVideoBanner() {
        return this.videoBanner;
    }

    @Nullable
    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Passing null clears the beta build, which the nullable annotation on the field allows.
     */
    public void setBeta(@Nullable BetaModel betaModel) {
        this.beta = betaModel;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * 素材模型
     */
    public static class Material implements Serializable {
        /**
         * Repeats the top-level version, title, image and video fields and adds desc, but has no
         * package URL or forced flag, and none of its fields is marked nullable.
         */
        private String appVersion;
        private String desc;
        private List<String> imageUrls;
        private String versionId;
        private String versionTitle;
        private String videoBanner;
        private String videoUrl;

        public String getAppVersion() {
            return appVersion;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Returns the list held by this object, not a copy.
         */
        public List<String> getImageUrls() {
            return imageUrls;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getVersionTitle() {
            return versionTitle;
        }

        public String getVideoBanner() {
            return videoBanner;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setVersionTitle(String versionTitle) {
            this.versionTitle = versionTitle;
        }

        public void setVideoBanner(String videoBanner) {
            this.videoBanner = videoBanner;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * beta模型
     */
    public static class BetaModel implements Serializable {
        /**
         * Unlike Material it carries a packageUrl and desc but no image or video fields, so a beta
         * build is described only by its version data and download location.
         */
        private String appVersion;
        private String desc;
        private String packageUrl;
        private String versionId;
        private String versionTitle;

        public String getAppVersion() {
            return appVersion;
        }

        public String getDesc() {
            return desc;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getVersionTitle() {
            return versionTitle;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public void setVersionTitle(String versionTitle) {
            this.versionTitle = versionTitle;
        }
    }
}
