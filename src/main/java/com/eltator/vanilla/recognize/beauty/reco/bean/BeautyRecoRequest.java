/*
 * Immutable value describing a recognition request: a media path, a timestamp and whether the
 * media is video, with value-based equality and hashing.
 */
package com.eltator.vanilla.recognize.beauty.reco.bean;

import androidx.annotation.Keep;

@Keep
public final class BeautyRecoRequest {
    private final String path;
    private final long timestamp;
    private final boolean isVideo;

    public BeautyRecoRequest(String path, long timestamp, boolean isVideo) {
        this.path = path;
        this.timestamp = timestamp;
        this.isVideo = isVideo;
    }

    /**
     * Equality uses path, timestamp and isVideo, matching hashCode; isVideo decides which frame is
     * grabbed. path must not be null.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BeautyRecoRequest && path.equals(((BeautyRecoRequest) obj).path)
                && timestamp == ((BeautyRecoRequest) obj).timestamp && isVideo == ((BeautyRecoRequest) obj).isVideo;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Combines the three fields with multiplier 31, so equal requests hash alike; a null path
        // throws NullPointerException here, as it does in equals.
        int result = path.hashCode();
        result = 31 * result + Long.hashCode(timestamp);
        result = 31 * result + Boolean.hashCode(isVideo);
        return result;
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public String toString() {
        // isVideo is not printed, so two requests that differ only in that flag show the same
        // text.
        return "BeautyRecoRequest(path='" + path + "', timestamp=" + timestamp + ')';
    }
}
