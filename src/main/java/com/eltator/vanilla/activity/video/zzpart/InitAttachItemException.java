/*
 * Checked throwable that carries an optional message, or no message at all.
 */
package com.eltator.vanilla.activity.video.zzpart;

import androidx.annotation.Nullable;

public class InitAttachItemException extends Throwable {

    public InitAttachItemException() {
    }

    public InitAttachItemException(@Nullable String message) {
        super(message);
    }
}
