package com.eltator.vanilla.ex;

/**
 * Reported when the pre-process of an AI mask edit fails; the message holds the feature mask and
 * segment mask sizes.
 */
public class PreThingException extends Exception {
    public PreThingException(String message, Throwable cause) {
        super(message, cause);
    }
}
