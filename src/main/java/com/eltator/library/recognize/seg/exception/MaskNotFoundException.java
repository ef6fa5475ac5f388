/*
 * FileNotFoundException that also records the resource path, category and timestamp that had no
 * mask, so a catch block can read them back through getters. The three-argument constructor
 * delegates with a null detail message, and all three fields are final and set once.
 */
package com.eltator.library.recognize.seg.exception;

import java.io.FileNotFoundException;

public final class MaskNotFoundException extends FileNotFoundException {
    private final String resPath;
    private final String category;
    private final long timestamp;

    public MaskNotFoundException(String resPath, String category, long timestamp) {
        this(resPath, category, timestamp, null);
    }

    public MaskNotFoundException(String resPath, String category, long timestamp, String str) {
        super(str);
        this.resPath = resPath;
        this.category = category;
        this.timestamp = timestamp;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getResPath() {
        return this.resPath;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
