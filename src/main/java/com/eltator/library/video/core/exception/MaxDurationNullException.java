/*
 * Final checked exception that wraps a message together with an underlying cause.
 */
package com.eltator.library.video.core.exception;

public final class MaxDurationNullException extends Exception {

    public MaxDurationNullException(String message, Throwable cause) {
        super(message, cause);
    }
}
