/*
 * FileNotFoundException that also records the resource path, category and timestamp involved, so a
 * catch block can read them back through getters. The three-argument constructor delegates with a
 * null detail message, and the three fields are final and set once at construction.
 */
package com.eltator.library.recognize.seg.project.thing.r5.exception;

import java.io.FileNotFoundException;

public final class R5NotFoundException extends FileNotFoundException {
    private final String resPath;
    private final String category;
    private final long timestamp;

    public R5NotFoundException(String resPath, String category, long timestamp) {
        this(resPath, category, timestamp, null);
    }

    public R5NotFoundException(String resPath, String category, long timestamp, String str) {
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
