/*
 * Checked exception that carries only a message, annotated @Keep against shrinking.
 */
package com.eltator.library.base.exception;

import androidx.annotation.Keep;

@Keep
public final class CheckNullException extends Exception {
    public CheckNullException(String message) {
        super(message);
    }
}
