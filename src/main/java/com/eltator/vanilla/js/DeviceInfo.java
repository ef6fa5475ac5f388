/*
 * Mutable, serializable holder of device and session strings. Callers fill it through its setters,
 * and the code does no parsing or checking of any value.
 */
package com.eltator.vanilla.js;

import java.io.Serializable;

/**
 * No constructor is declared, so a new instance has all nine fields null until their setters run.
 */
public final class DeviceInfo implements Serializable {
    /**
     * Every field, versions and identifiers included, is a plain String, so any format rules
     * belong to whoever fills or reads it.
     */
    private String appVersion;
    private String clientType;
    private String countryCode;
    private String deviceId;
    private String imei;
    private String mobileType;
    private String osVersion;
    private String token;
    private String uid;

    public final String getAppVersion() {
        return this.appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getClientType() {
        return this.clientType;
    }

    public final void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getImei() {
        return this.imei;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final String getMobileType() {
        return this.mobileType;
    }

    public final void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Getters and setters just read and write the fields, so the object can be filled one value at
     * a time and passed on as a whole.
     */
    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getUid() {
        return this.uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
