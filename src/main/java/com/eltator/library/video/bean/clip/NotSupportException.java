/*
 * Unchecked exception with no message or fields; @Keep protects it from shrinking.
 */
package com.eltator.library.video.bean.clip;

import androidx.annotation.Keep;

@Keep
public final class NotSupportException extends RuntimeException {
}
