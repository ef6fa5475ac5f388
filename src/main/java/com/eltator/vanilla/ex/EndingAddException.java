package com.eltator.vanilla.ex;

/**
 * Reported when the ending clip cannot be added to the master track; the message is the track's
 * debug info.
 */
public class EndingAddException extends Exception {
    public EndingAddException(String message) {
        super(message);
    }
}
