/*
 * Mutable holder grouping a VideoTrack and an int index with four Video references, plus a second
 * VideoTrack and one more Video. Every value is set in the constructor and can be replaced by its
 * setter. Nothing is computed, validated or cross-checked, so any reference may be null and
 * trackIndex need not match the track.
 */
package com.eltator.library.video.bean;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.VideoTrack;

public class FrameLock {

    private Video frameVideo;

    private Video leftVideo;
    private Video rightVideo;
    private Video rightNextVideo;

    /**
     * trackIndex is stored separately from track; changing one through its setter does not update
     * the other.
     */
    private VideoTrack track;
    private int trackIndex;

    /**
     * Kept as references alongside track and rightVideo; nothing here copies or compares them.
     */
    private VideoTrack originTrack;
    private Video originRightVideo;

    /**
     * Stores arguments as given. The Video arguments arrive in left, frame, right, rightNext
     * order, which differs from the field order.
     */
    public FrameLock(VideoTrack track, int trackIndex,
                     Video leftVideo, Video frameVideo, Video rightVideo, Video rightNextVideo,
                     VideoTrack originTrack, Video originRightVideo) {
        this.track = track;
        this.trackIndex = trackIndex;

        this.leftVideo = leftVideo;
        this.frameVideo = frameVideo;
        this.rightVideo = rightVideo;
        this.rightNextVideo = rightNextVideo;

        this.originTrack = originTrack;
        this.originRightVideo = originRightVideo;
    }

    public Video getFrameVideo() {
        return frameVideo;
    }

    public Video getLeftVideo() {
        return leftVideo;
    }

    public Video getOriginRightVideo() {
        return originRightVideo;
    }

    public VideoTrack getOriginTrack() {
        return originTrack;
    }

    public Video getRightNextVideo() {
        return rightNextVideo;
    }

    public Video getRightVideo() {
        return rightVideo;
    }

    public VideoTrack getTrack() {
        return track;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setFrameVideo(Video frameVideo) {
        this.frameVideo = frameVideo;
    }

    public void setLeftVideo(Video leftVideo) {
        this.leftVideo = leftVideo;
    }

    public void setOriginRightVideo(Video originRightVideo) {
        this.originRightVideo = originRightVideo;
    }

    public void setOriginTrack(VideoTrack originTrack) {
        this.originTrack = originTrack;
    }

    public void setRightNextVideo(Video rightNextVideo) {
        this.rightNextVideo = rightNextVideo;
    }

    public void setRightVideo(Video rightVideo) {
        this.rightVideo = rightVideo;
    }

    public void setTrack(VideoTrack track) {
        this.track = track;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

}
