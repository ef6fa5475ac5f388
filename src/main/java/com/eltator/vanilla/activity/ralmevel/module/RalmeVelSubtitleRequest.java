/*
 * Serializable request that carries a total duration and a list of tasks, where each task names an
 * id with an in point and an out point. All values are stored exactly as given, and getters and
 * setters expose every field.
 */
package com.eltator.vanilla.activity.ralmevel.module;

import java.io.Serializable;
import java.util.List;

public class RalmeVelSubtitleRequest implements Serializable {

    private List<Task> tasks;
    private long totalDuration;

    /**
     * The argument order is duration then tasks, the reverse of the field declarations. The list
     * is held by reference, so later changes the caller makes to it show through getTasks.
     */
    public RalmeVelSubtitleRequest(long totalDuration, List<Task> tasks) {
        this.totalDuration = totalDuration;
        this.tasks = tasks;
    }

    /**
     * One span of work keyed by taskId. The inPoint and outPoint are kept in whatever unit the
     * caller uses and are not compared or ordered here.
     */
    public static class Task implements Serializable {
        private String taskId;
        private long inPoint;
        private long outPoint;

        public Task(String taskId, long inPoint, long outPoint) {
            this.taskId = taskId;
            this.inPoint = inPoint;
            this.outPoint = outPoint;
        }

        public long getInPoint() {
            return inPoint;
        }

        public long getOutPoint() {
            return outPoint;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setInPoint(long inPoint) {
            this.inPoint = inPoint;
        }

        public void setOutPoint(long outPoint) {
            this.outPoint = outPoint;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

    }

    public List<Task> getTasks() {
        return tasks;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }
}
