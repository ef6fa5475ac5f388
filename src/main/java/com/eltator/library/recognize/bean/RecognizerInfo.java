/*
 * Describes one source media file for recognition: its path, a snapshot of the file's modification
 * time and size, a video flag, a maximum duration, compress dimensions and two maps from int keys
 * to mask strings. The five-argument constructor reads the file metadata once, so later changes on
 * disk show up only if the setters are called. The no-argument constructor leaves every field at
 * its default.
 */
package com.eltator.library.recognize.bean;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class RecognizerInfo implements Serializable {
    private long lastModifier;
    private long fileSize;
    private String path;
    private long maxDuration;
    private boolean isVideo;
    /**
     * Starts as null in both constructors and is set only through setImpreciseMasks; finishMasks
     * behaves the same way.
     */
    private Map<Integer, String> impreciseMasks;
    private Map<Integer, String> finishMasks;//已完成扣绘的图片mask

    private int compressWidth;
    private int compressHeight;

    public RecognizerInfo() {
    }

    public RecognizerInfo(String path, long maxDuration, boolean isVideo, int compressWidth, int compressHeight) {
        this.path = path;
        // File.lastModified and File.length return 0 for a path that does not exist, so a missing
        // file gives 0 in both fields instead of an error.
        File file = new File(path);
        this.lastModifier = file.lastModified();
        this.fileSize = file.length();

        this.maxDuration = maxDuration;
        this.isVideo = isVideo;
        this.compressWidth = compressWidth;
        this.compressHeight = compressHeight;
    }

    public int getCompressHeight() {
        return compressHeight;
    }

    public int getCompressWidth() {
        return compressWidth;
    }

    public long getFileSize() {
        return fileSize;
    }

    public Map<Integer, String> getFinishMasks() {
        return finishMasks;
    }

    public Map<Integer, String> getImpreciseMasks() {
        return impreciseMasks;
    }

    public long getLastModifier() {
        return lastModifier;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCompressHeight(int compressHeight) {
        this.compressHeight = compressHeight;
    }

    public void setCompressWidth(int compressWidth) {
        this.compressWidth = compressWidth;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFinishMasks(Map<Integer, String> finishMasks) {
        this.finishMasks = finishMasks;
    }

    public void setImpreciseMasks(Map<Integer, String> impreciseMasks) {
        this.impreciseMasks = impreciseMasks;
    }

    public void setLastModifier(long lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
