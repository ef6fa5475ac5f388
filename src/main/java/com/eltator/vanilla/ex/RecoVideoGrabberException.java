package com.eltator.vanilla.ex;

/**
 * Reported when the size of a video to grab frames from cannot be read; the message is the path
 * and whether the file exists ("path;false").
 */
public class RecoVideoGrabberException extends Exception {
    public RecoVideoGrabberException(String message) {
        super(message);
    }
}
