/*
 * Serializable request body describing one uploaded template. It holds the template's size, name,
 * duration and cover URL, the mkn URL and attached URL, the origin video and clp URLs, the rcodes
 * and protocol code, and the user and device ids. Every field is a boxed number or a String, so
 * any field left unset stays null, and the setters do no checks.
 */
package com.eltator.vanilla.net.model.mkn;

import java.io.Serializable;

public class UploadMknReq implements Serializable {
    /**
     * Long rather than Integer, so sizes above the int range fit.
     */
    private Long templateSize;
    private String templateName;
    private String coverUrl;
    /**
     * This field is read and written through getVmmlUrl and setVmmlUrl; no accessor carries the
     * mknUrl name.
     */
    private String mknUrl;
    private Integer duration;
    /**
     * A single String despite the plural name; the class does no joining or splitting of it.
     */
    private String rcodes;
    private String protocolCode;
    private String userId;
    private String deviceId;
    private String originVideoUrl;
    private String clpUrl;
    private String mknAttachedUrl;

    public String getClpUrl() {
        return clpUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getOriginVideoUrl() {
        return originVideoUrl;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public String getRcodes() {
        return rcodes;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Long getTemplateSize() {
        return templateSize;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns mknUrl.
     */
    public String getVmmlUrl() {
        return mknUrl;
    }

    public void setClpUrl(String clpUrl) {
        this.clpUrl = clpUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setOriginVideoUrl(String originVideoUrl) {
        this.originVideoUrl = originVideoUrl;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public void setRcodes(String rcodes) {
        this.rcodes = rcodes;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTemplateSize(Long templateSize) {
        this.templateSize = templateSize;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the given value in mknUrl.
     */
    public void setVmmlUrl(String vmmlUrl) {
        this.mknUrl = vmmlUrl;
    }

    public String getMknAttachedUrl() {
        return mknAttachedUrl;
    }

    public void setMknAttachedUrl(String mknAttachedUrl) {
        this.mknAttachedUrl = mknAttachedUrl;
    }

}
