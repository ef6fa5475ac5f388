/*
 * Carries the details of one material collection: its id, name, cover, author, lock and unlock
 * data, share URL, counts by media type, tag names and collection status. Most numeric fields are
 * boxed Integers, so a value left unset reads as null rather than 0. The class is a plain holder
 * whose only logic is the toString text.
 */
package com.eltator.vanilla.activity.album.bean;

import java.util.List;

public class MaterialCollectionInfo {

    private int collectStatus;
    /**
     * This initializer runs while collectStatus is still 0, so collectCount always starts at 0.
     * Later calls to setCollectStatus do not change it.
     */
    private int collectCount = collectStatus;

    private String resourceId;
    public String resourceAuthorHeadPortrait;
    public String resourceCoverUrl;
    public String resourceName;
    public String resourceAuthorName;

    /**
     * Boxed Integer, so a field left unset stays null and can be told apart from 0. An unboxing
     * read of a null value throws.
     */
    public Integer materialLockStatus;
    public Integer materialUnlockType;
    public String materialUnlockToken;
    public String materialUnlockPageCopywriting;
    public String materialUnlockPageDescription;
    public String materialShareUrl;

    /**
     * Kept as a String, unlike the Integer counts below. The constructor sets it directly
     * alongside the name.
     */
    public String materialCount;
    public Integer totalResource;

    /**
     * Per-media-type counts kept apart from totalResource. Nothing here checks that they sum to
     * it.
     */
    public Integer videoResourceCount;
    public Integer picResourceCount;
    public Integer musicResourceCount;
    private String tagNames;

    /**
     * May be null, and is stored and returned as the same reference given to the setter.
     */
    public List<String> materialUnlockCoverUrls;

    /**
     * Sets only the name and material count; every other field keeps its default of null or 0.
     */
    public MaterialCollectionInfo(String resourceName, String materialCount) {
        this.resourceName = resourceName;
        this.materialCount = materialCount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceAuthorHeadPortrait() {
        return resourceAuthorHeadPortrait;
    }

    public void setResourceAuthorHeadPortrait(String resourceAuthorHeadPortrait) {
        this.resourceAuthorHeadPortrait = resourceAuthorHeadPortrait;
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

    public String getResourceAuthorName() {
        return resourceAuthorName;
    }

    public void setResourceAuthorName(String resourceAuthorName) {
        this.resourceAuthorName = resourceAuthorName;
    }

    public Integer getMaterialLockStatus() {
        return materialLockStatus;
    }

    public void setMaterialLockStatus(Integer materialLockStatus) {
        this.materialLockStatus = materialLockStatus;
    }

    public Integer getMaterialUnlockType() {
        return materialUnlockType;
    }

    public void setMaterialUnlockType(Integer materialUnlockType) {
        this.materialUnlockType = materialUnlockType;
    }

    public String getMaterialUnlockToken() {
        return materialUnlockToken;
    }

    public void setMaterialUnlockToken(String materialUnlockToken) {
        this.materialUnlockToken = materialUnlockToken;
    }

    public String getMaterialUnlockPageCopywriting() {
        return materialUnlockPageCopywriting;
    }

    public void setMaterialUnlockPageCopywriting(String materialUnlockPageCopywriting) {
        this.materialUnlockPageCopywriting = materialUnlockPageCopywriting;
    }

    public String getMaterialUnlockPageDescription() {
        return materialUnlockPageDescription;
    }

    public void setMaterialUnlockPageDescription(String materialUnlockPageDescription) {
        this.materialUnlockPageDescription = materialUnlockPageDescription;
    }

    public String getMaterialShareUrl() {
        return materialShareUrl;
    }

    public void setMaterialShareUrl(String materialShareUrl) {
        this.materialShareUrl = materialShareUrl;
    }

    public String getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(String materialCount) {
        this.materialCount = materialCount;
    }

    public Integer getTotalResource() {
        return totalResource;
    }

    public void setTotalResource(Integer totalResource) {
        this.totalResource = totalResource;
    }

    public Integer getVideoResourceCount() {
        return videoResourceCount;
    }

    public void setVideoResourceCount(Integer videoResourceCount) {
        this.videoResourceCount = videoResourceCount;
    }

    public Integer getPicResourceCount() {
        return picResourceCount;
    }

    public void setPicResourceCount(Integer picResourceCount) {
        this.picResourceCount = picResourceCount;
    }

    public Integer getMusicResourceCount() {
        return musicResourceCount;
    }

    public void setMusicResourceCount(Integer musicResourceCount) {
        this.musicResourceCount = musicResourceCount;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public List<String> getMaterialUnlockCoverUrls() {
        return materialUnlockCoverUrls;
    }

    public void setMaterialUnlockCoverUrls(List<String> materialUnlockCoverUrls) {
        this.materialUnlockCoverUrls = materialUnlockCoverUrls;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * Lists every field except collectStatus and collectCount. Null Integers and null Strings
     * print as "null"; null Strings appear inside quotes.
     */
    @Override
    public String toString() {
        return "MaterialCollectionInfo{" +
                "resourceId='" + resourceId + '\'' +
                ", resourceAuthorHeadPortrait='" + resourceAuthorHeadPortrait + '\'' +
                ", resourceCoverUrl='" + resourceCoverUrl + '\'' +
                ", resourceName='" + resourceName + '\'' +
                ", resourceAuthorName='" + resourceAuthorName + '\'' +
                ", materialLockStatus=" + materialLockStatus +
                ", materialUnlockType=" + materialUnlockType +
                ", materialUnlockToken='" + materialUnlockToken + '\'' +
                ", materialUnlockPageCopywriting='" + materialUnlockPageCopywriting + '\'' +
                ", materialUnlockPageDescription='" + materialUnlockPageDescription + '\'' +
                ", materialShareUrl='" + materialShareUrl + '\'' +
                ", materialCount='" + materialCount + '\'' +
                ", totalResource=" + totalResource +
                ", materialUnlockCoverUrls=" + materialUnlockCoverUrls +
                ", videoResourceCount=" + videoResourceCount +
                ", picResourceCount=" + picResourceCount +
                ", musicResourceCount=" + musicResourceCount +
                ", tagNames='" + tagNames + '\'' +
                '}';
    }
}
