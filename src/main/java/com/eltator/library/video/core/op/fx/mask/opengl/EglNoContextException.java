/*
 * Checked throwable, extending Throwable directly, that carries a message and an optional
 * underlying cause.
 */
package com.eltator.library.video.core.op.fx.mask.opengl;

import androidx.annotation.Nullable;

public class EglNoContextException extends Throwable {

    public EglNoContextException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
