package com.eltator.vanilla.ex;

/**
 * Reported when a picture-in-picture clip cannot be switched to the master track; the message is
 * the track's debug info.
 */
public class SwitchToMasterException extends Exception {
    public SwitchToMasterException(String message, Throwable cause) {
        super(message, cause);
    }
}
