/*
 * Checked throwable, extending Throwable directly, that carries only a message string.
 */
package com.eltator.library.video.core.exception;

import androidx.annotation.Nullable;

public class BgClipMissException extends Throwable {

    public BgClipMissException(@Nullable String message) {
        super(message);
    }
}
