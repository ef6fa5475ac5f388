/*
 * Holds one model's identity for a model request as plain fields with getters and setters. The
 * framework type is stored as an int code, and either an int or a FrameworkType can set it.
 */
package com.eltator.files.model.request;

import com.eltator.files.model.router.FrameworkType;

import java.io.File;

/**
 * A recognition model the client has or asks for: its feature, code (version), level, framework
 * type and local file.
 */
public class ClientModelInfo {
    private String featureId;
    private long featureCode;
    private int featureLevel;
    /** The framework's code (see {@link FrameworkType#getCode()}). */
    private int featureType;
    /**
     * Java serialization, and serializers that honor the transient modifier, leave the local file
     * out of what they write.
     */
    private transient File modelFile;

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    public long getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(long featureCode) {
        this.featureCode = featureCode;
    }

    public int getFeatureLevel() {
        return featureLevel;
    }

    public void setFeatureLevel(int featureLevel) {
        this.featureLevel = featureLevel;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }

    /**
     * Stores only getCode() of the type. A null type throws NullPointerException.
     */
    public void setFeatureType(FrameworkType type) {
        this.featureType = type.getCode();
    }

    public File getModelFile() {
        return modelFile;
    }

    public void setModelFile(File modelFile) {
        this.modelFile = modelFile;
    }
}
