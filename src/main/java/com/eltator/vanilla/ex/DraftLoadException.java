package com.eltator.vanilla.ex;

/**
 * Reported when a draft's records cannot be restored into the editor; the message carries the
 * records and their route.
 */
public class DraftLoadException extends Exception {
    public DraftLoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
