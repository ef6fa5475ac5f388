package com.eltator.vanilla.ex;

/**
 * Reported when an image that the video check remakes is missing; the message is the path and
 * whether the file exists.
 */
public class VideoCheckerImageMissException extends Exception {
    public VideoCheckerImageMissException(String message) {
        super(message);
    }
}
