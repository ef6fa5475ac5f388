/*
 * FileNotFoundException that also records the resource path, an int resource type and a frame
 * time, so a catch block can read them back through getters. The three-argument constructor
 * delegates with a null detail message, and the fields are final and set once.
 */
package com.eltator.library.recognize.seg.exception;

import java.io.FileNotFoundException;

public final class OriNotFoundException extends FileNotFoundException {
    private final String resPath;
    private final int resType;
    private final long frameTime;

    public OriNotFoundException(String resPath, int resType, long frameTime) {
        this(resPath, resType, frameTime, null);
    }

    public OriNotFoundException(String resPath, int resType, long frameTime, String str) {
        super(str);
        this.resPath = resPath;
        this.resType = resType;
        this.frameTime = frameTime;
    }

    public final long getFrameTime() {
        return this.frameTime;
    }

    public final String getResPath() {
        return this.resPath;
    }

    public final int getResType() {
        return this.resType;
    }
}
