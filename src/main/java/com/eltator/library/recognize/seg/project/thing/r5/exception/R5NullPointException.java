/*
 * NullPointerException subtype that carries a timestamp, read back by getTimestamp. The
 * one-argument constructor passes a null detail message.
 */
package com.eltator.library.recognize.seg.project.thing.r5.exception;

public final class R5NullPointException extends NullPointerException {
    private final long timestamp;

    public R5NullPointException(long timestamp) {
        this(timestamp, null);
    }

    public R5NullPointException(long timestamp, String str) {
        super(str);
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
