/*
 * Describes one favorites collection as shown in a list row: id, name, cover, counts, author,
 * collection type and privacy. Only collectType is interpreted in this class: isDefaultPackage
 * compares it against the type constants. UserFavorCollectionAdapter binds instances to its rows
 * and truncates getResourceName for display.
 */
package com.eltator.vanilla.activity.album.bean;

public class FavorCollection {
    /**
     * The values collectType can hold. Only DEFAULT_FAVOR_LIST is tested in this class, by
     * isDefaultPackage.
     */
    public static final int DEFAULT_FAVOR_LIST = 1;
    public static final int CREATE_FAVOR_LIST = 2;
    public static final int COLLECT_FAVOR_LIST = 3;
    private String resourceId;
    private String resourceName;
    private String resourceCoverUrl;
    private int materialCount;
    private int collectCount;
    private String resourceAuthorHeadPortrait;
    private String resourceAuthorName;
    private int collectType;
    private int privacy;

    /**
     * Sets only id, name, type, material count and privacy. The cover, author fields and
     * collectCount stay null or 0 until their setters run. The adapter's name truncation throws if
     * resourceName is null.
     */
    public FavorCollection(String resourceId, String resourceName, int collectType, int materialCount, int privacy) {
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.collectType = collectType;
        this.materialCount = materialCount;
        this.privacy = privacy;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * True only when collectType is 1; the other two types and unknown values give false.
     */
    public boolean isDefaultPackage(){
        return DEFAULT_FAVOR_LIST == collectType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getResourceCoverUrl() {
        return resourceCoverUrl;
    }

    public void setResourceCoverUrl(String resourceCoverUrl) {
        this.resourceCoverUrl = resourceCoverUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceAuthorHeadPortrait() {
        return resourceAuthorHeadPortrait;
    }

    public void setResourceAuthorHeadPortrait(String resourceAuthorHeadPortrait) {
        this.resourceAuthorHeadPortrait = resourceAuthorHeadPortrait;
    }

    public int getCollectType() {
        return collectType;
    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }

    public String getResourceAuthorName() {
        return resourceAuthorName;
    }

    public void setResourceAuthorName(String resourceAuthorName) {
        this.resourceAuthorName = resourceAuthorName;
    }

    public int getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(int materialCount) {
        this.materialCount = materialCount;
    }
}
