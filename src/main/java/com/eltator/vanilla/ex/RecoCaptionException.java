package com.eltator.vanilla.ex;

/**
 * Reported when a step of automatic caption recognition fails (credentials, upload, task id,
 * result); the message names the step.
 */
public class RecoCaptionException extends Exception {
    public RecoCaptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
