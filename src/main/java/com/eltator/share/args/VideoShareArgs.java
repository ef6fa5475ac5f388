/*
 * Mutable holder for a video share: the video file path, a thumbnail path, and a single topic kept
 * alongside a list of topics.
 */
package com.eltator.share.args;

import java.util.List;

public class VideoShareArgs {
    private String topic;
    private List<String> topics;
    private String videoFilePath;
    private String thumbnailPath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getTopics() {
        return topics;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopics(List<String> topics) {
        // The list is stored by reference, so changes the caller makes afterwards are seen through
        // getTopics.
        this.topics = topics;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }
}
