/*
 * Serializable font choice for a caption: a resource id, a display name and the path to the font
 * file, with a clone that copies these three references into a new instance.
 */
package com.eltator.library.video.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class CaptionTtf implements Serializable {


    /**
     * 应用层id
     */
    private String resourceId;
    /**
     * 应用层名称
     */
    private String ttfName;
    /**
     * 字体文件路径
     */
    private String ttfFilePath;

    public CaptionTtf() {
    }


    //浅克隆
    @NonNull
    public CaptionTtf clone() {
        // Starts from the no-argument constructor, whose fields are all null until they are copied
        // below.
        CaptionTtf ttf = new CaptionTtf();
        ttf.ttfFilePath = ttfFilePath;
        ttf.ttfName = ttfName;
        ttf.resourceId = resourceId;
        return ttf;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTtfFilePath() {
        return ttfFilePath;
    }

    public String getTtfName() {
        return ttfName;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTtfFilePath(String ttfFilePath) {
        this.ttfFilePath = ttfFilePath;
    }

    public void setTtfName(String ttfName) {
        this.ttfName = ttfName;
    }
}
