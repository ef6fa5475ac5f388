package com.eltator.vanilla.ex;

/**
 * Reported when the ending clip cannot be replaced; the message describes the track and the ending.
 */
public class EndingReplaceException extends Exception {
    public EndingReplaceException(String message) {
        super(message);
    }
}
