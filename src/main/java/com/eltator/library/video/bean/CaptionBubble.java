/*
 * Serializable description of a caption bubble style: the bubble resource path, its license file
 * path and the identifiers it is known by. Instances are built from the paths and a uuid,
 * optionally with a resourceId. clone yields a separate object holding the same field references.
 */
package com.eltator.library.video.bean;

import java.io.Serializable;

public class CaptionBubble implements Serializable {


    /**
     * 应用层id
     */
    private String resourceId;
    /**
     * 应用层名称
     */
    private String name;

    /**
     * 气泡路径
     */
    private String bubblePath;

    /**
     * 授权文件路径
     */
    private String licPath;
    /**
     * 应用层id
     */
    private String uuid;

    public CaptionBubble() {
    }

    /**
     * Leaves resourceId and name null; use the four-argument form or the setters when those are
     * needed.
     */
    public CaptionBubble(String bubblePath, String licPath, String uuid) {
        this.bubblePath = bubblePath;
        this.licPath = licPath;
        this.uuid = uuid;
    }


    public CaptionBubble(String bubblePath, String licPath, String uuid, String resourceId) {
        this.bubblePath = bubblePath;
        this.licPath = licPath;
        this.uuid = uuid;
        this.resourceId = resourceId;
    }

    /**
     * Copies all five fields into a new instance, so later setter calls on either object do not
     * affect the other.
     */
    public CaptionBubble clone() {
        CaptionBubble bubble = new CaptionBubble();
        bubble.bubblePath = bubblePath;
        bubble.uuid = uuid;
        bubble.licPath = licPath;
        bubble.name = name;
        bubble.resourceId = resourceId;

        return bubble;
    }

    public String getBubblePath() {
        return bubblePath;
    }

    public String getLicPath() {
        return licPath;
    }

    public String getName() {
        return name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBubblePath(String bubblePath) {
        this.bubblePath = bubblePath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
