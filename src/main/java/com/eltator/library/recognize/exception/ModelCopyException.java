/*
 * Checked exception that carries a message and an underlying cause.
 */
package com.eltator.library.recognize.exception;

public final class ModelCopyException extends Exception {
    public ModelCopyException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
