/*
 * Holds one animation category, with its code, name and numeric type, and the list of AnimeRes
 * entries that belong to it. Each entry carries ids, name, URLs, a duration string and integer
 * flags, all reached through plain getters and setters. isAvailable treats the category as usable
 * only when both its code and its list are non-null.
 */
package com.eltator.vanilla.net.model.anime;

import app.video.layer.download.Availability;

import java.util.List;

public class AnimeCategoryResponse implements Availability {
    private List<AnimeRes> animation;
    private String categoryCode;
    private String categoryName;
    private int categoryType;

    public List<AnimeRes> getAnimation() {
        return this.animation;
    }

    public String getCategoryCode() {
        return this.categoryCode;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public int getCategoryType() {
        return this.categoryType;
    }

    @Override
    public boolean isAvailable() {
        // An empty but non-null list still counts as available, and categoryName and categoryType
        // are not checked, so categoryType can stay at its default 0.
        return !(getCategoryCode() == null || getAnimation() == null);
    }

    public void setAnimation(List<AnimeRes> list) {
        this.animation = list;
    }

    public void setCategoryCode(String str) {
        this.categoryCode = str;
    }

    public void setCategoryName(String str) {
        this.categoryName = str;
    }

    public void setCategoryType(int i) {
        this.categoryType = i;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing category object.
     */
    public static class AnimeRes {
        private String animationId;
        private String animationName;
        private String animationUrl;
        private String duration;
        private int isPro;
        private String packageUrl;
        private int personFlag;
        private String rcode;

        public String getAnimationId() {
            return this.animationId;
        }

        public String getAnimationName() {
            return this.animationName;
        }

        public String getAnimationUrl() {
            return this.animationUrl;
        }

        public String getDuration() {
            return this.duration;
        }

        public int getIsPro() {
            return this.isPro;
        }

        public String getPackageUrl() {
            return this.packageUrl;
        }

        public int getPersonFlag() {
            return this.personFlag;
        }

        public String getRcode() {
            return this.rcode;
        }

        /**
         * Only the exact value 1 yields true; 0, 2, negative or any other value yields false.
         */
        public boolean isPerson() {
            return getPersonFlag() == 1;
        }

        public void setAnimationId(String str) {
            this.animationId = str;
        }

        public void setAnimationName(String str) {
            this.animationName = str;
        }

        public void setAnimationUrl(String str) {
            this.animationUrl = str;
        }

        public void setDuration(String str) {
            this.duration = str;
        }

        public void setIsPro(int i) {
            this.isPro = i;
        }

        public void setPackageUrl(String str) {
            this.packageUrl = str;
        }

        public void setPersonFlag(int i) {
            this.personFlag = i;
        }

        public void setRcode(String str) {
            this.rcode = str;
        }
    }
}
