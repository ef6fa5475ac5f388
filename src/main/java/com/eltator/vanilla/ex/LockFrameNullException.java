package com.eltator.vanilla.ex;

/**
 * Reported when playback fails to lock a frame; the message carries the clip bounds, both paths
 * and whether each file exists.
 */
public class LockFrameNullException extends Exception {
    public LockFrameNullException(String message, Throwable cause) {
        super(message, cause);
    }
}
