package com.eltator.vanilla.oss;

/**
 * A local file to put into the app's OSS bucket, with the content type it is stored under.
 */
public class UploadObject {
    public enum UploadMIME {
        AUDIO("audio/mpeg"),
        VIDEO("video/mp4"),
        JPG("image/jpeg"),
        ATTACHMENT_PROTOCOL("application/json"),
        ANY("application/octet-stream");

        public final String contentType;

        UploadMIME(String contentType) {
            this.contentType = contentType;
        }
    }

    public final String path;
    public final UploadMIME mime;

    public UploadObject(String path, UploadMIME mime) {
        this.path = path;
        this.mime = mime;
    }
}
