package com.eltator.files.model.request;

/**
 * The recognition SDK's version, so the server offers models it can load.
 */
public class VersaSdkInfo {
    private long sdkCode;
    private String sdkName;

    public long getSdkCode() {
        return sdkCode;
    }

    public void setSdkCode(long sdkCode) {
        this.sdkCode = sdkCode;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }
}
