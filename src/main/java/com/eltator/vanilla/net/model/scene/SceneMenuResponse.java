/*
 * A read-only model of one transition category and the transitions in it. No field has a setter,
 * so nothing in this code fills them. The category reports itself available without checking
 * anything, even when its scene list is null.
 */
package com.eltator.vanilla.net.model.scene;

import java.util.List;

import app.video.layer.download.Availability;

/**
 * One transition category of /scene/all. categoryId and sceneList may be null.
 */
public class SceneMenuResponse implements Availability {

    /**
     * This may be null, so it cannot be relied on as a map key without a null check.
     */
    private String categoryId;
    private String name;
    private int type;
    /**
     * Null is possible here, so anything that iterates this list needs a null check first.
     */
    private List<SceneDetailResponse> sceneList;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<SceneDetailResponse> getSceneList() {
        return sceneList;
    }

    /** Every category the server sends is shown; a null scene list leaves its row empty. */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * One transition and its package.
     */
    public static class SceneDetailResponse {
        private String sceneId;
        private String sceneName;
        private String thumbnailUrl;
        private String packageUrl;
        private String rcode;
        private String uuid;
        private String md5;
        /**
         * This flag is an int rather than a boolean, and it holds 0 unless a value is filled in.
         */
        private int isPro;

        public String getSceneId() {
            return sceneId;
        }

        public String getSceneName() {
            return sceneName;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getRcode() {
            return rcode;
        }

        public String getUuid() {
            return uuid;
        }

        public String getMd5() {
            return md5;
        }

        public int getIsPro() {
            return isPro;
        }
    }
}
