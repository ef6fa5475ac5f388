/*
 * Holds a total duration and a list of audio task entries, each with in and out points, a task id,
 * a track index and type, and a speed.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.recognize.model;

import java.io.Serializable;
import java.util.List;

public class MultiAudioInfo implements Serializable {
    public List<AudioTaskItem> audioTasks;
    public long totalDuration;

    public static class AudioTaskItem implements Serializable {
        public long inPoint;
        public long outPoint;
        public String taskId;
        public int trackIndex;
        public int trackType;
        public double speed;
    }

    public MultiAudioInfo(long totalDuration, List<AudioTaskItem> audioTasks) {
        this.totalDuration = totalDuration;
        // The list is stored as given, not copied.
        this.audioTasks = audioTasks;
    }
}
