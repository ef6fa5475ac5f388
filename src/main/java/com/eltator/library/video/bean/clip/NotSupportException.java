package com.eltator.library.video.bean.clip;

import annotation.Keep2;

/**
 * Unchecked, so callers need not declare it; it carries no message or cause.
 */
@Keep2
public final class NotSupportException extends RuntimeException {
}
