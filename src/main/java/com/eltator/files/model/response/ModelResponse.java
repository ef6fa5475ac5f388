package com.eltator.files.model.response;

/**
 * One model the server offers: whether the feature is supported here, the model's code
 * (version), level, framework type, download url and MD5, and the memory it needs.
 */
public class ModelResponse {
    private String featureId;
    private boolean featureSupport;
    private long featureCode;
    private int featureLevel;
    private int frameworkType;
    private String url;
    private String md5;
    private long memorySize;

    public String getFeatureId() {
        return featureId;
    }

    public boolean isFeatureSupport() {
        return featureSupport;
    }

    public long getFeatureCode() {
        return featureCode;
    }

    public int getFeatureLevel() {
        return featureLevel;
    }

    public int getFrameworkType() {
        return frameworkType;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getMemorySize() {
        return memorySize;
    }
}
