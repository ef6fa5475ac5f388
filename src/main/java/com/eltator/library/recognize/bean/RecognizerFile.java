/*
 * Holds an origin path and a mask path as mutable strings in a Serializable value; neither path is
 * checked or read from disk here.
 */
package com.eltator.library.recognize.bean;

import java.io.Serializable;

public class RecognizerFile implements Serializable {
    private String originPath;
    private String maskPath;

    public RecognizerFile(String originPath, String maskPath) {
        this.originPath = originPath;
        this.maskPath = maskPath;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }
}
