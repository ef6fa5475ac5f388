package com.eltator.library.base.exception;

import annotation.Keep2;

@Keep2
public final class CheckNullException extends Exception {
    /**
     * This is a checked exception: callers must catch it or declare it.
     */
    public CheckNullException(String message) {
        super(message);
    }
}
