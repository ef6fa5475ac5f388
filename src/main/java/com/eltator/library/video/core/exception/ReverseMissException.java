/*
 * Checked throwable, extending Throwable directly, that carries a message plus an optional cause.
 */
package com.eltator.library.video.core.exception;

import androidx.annotation.Nullable;

public class ReverseMissException extends Throwable {

    public ReverseMissException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
