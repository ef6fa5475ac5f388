package com.eltator.vanilla.ex;

/**
 * Reported when uploading a file to OSS fails; the message names the step ("Type:uploading; ")
 * and may carry the upload's error message.
 */
public class UploadToOssException extends Exception {
    public UploadToOssException(String message, Throwable cause) {
        super(message, cause);
    }
}
