/*
 * Checked throwable, extending Throwable directly, that carries a message plus an optional
 * underlying cause.
 */
package com.eltator.library.video.core.exception;

import androidx.annotation.Nullable;

public class SwitchToPicInPicMissException extends Throwable {

    public SwitchToPicInPicMissException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
