package com.eltator.vanilla.ex;

/**
 * Reported when an album video cannot be used; the message carries the path, the size read from
 * it and its duration.
 */
public class AlbumFailException extends Exception {
    public AlbumFailException(String message) {
        super(message);
    }
}
