/*
 * Unchecked exception; the no-argument form delegates with a null message.
 */
package com.eltator.library.recognize.seg.exception;

public final class SegException extends RuntimeException {
    public SegException() {
        this(null);
    }

    public SegException(String str) {
        super(str);
    }
}
