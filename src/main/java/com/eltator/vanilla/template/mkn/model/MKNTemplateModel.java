/*
 * Core template data carried by MKNTemplate: canvas background colour, dimension, total duration,
 * thumbnail source code and the list of timeline tracks.
 */
package com.eltator.vanilla.template.mkn.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述: MKNTemplate类的成员
 */
public final class MKNTemplateModel implements Serializable {
    /**
     * 画布背景色
     */
    @Nullable
    private String bgColor;
    @Nullable
    private MKNDimension dimension;
    /**
     * duration is a primitive long, so it reads 0 when the JSON has no value for it.
     */
    private long duration;
    @Nullable
    private String thumbnailSourceCode;
    /**
     * 时间轴轨道
     */
    @Nullable
    private List<MKNTrack> tracks;

    @Nullable
    public final String getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(@Nullable String bgColor) {
        this.bgColor = bgColor;
    }

    @Nullable
    public final MKNDimension getDimension() {
        return this.dimension;
    }

    public final void setDimension(@Nullable MKNDimension dimension) {
        this.dimension = dimension;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Nullable
    public final String getThumbnailSourceCode() {
        return this.thumbnailSourceCode;
    }

    public final void setThumbnailSourceCode(@Nullable String thumbnailSourceCode) {
        this.thumbnailSourceCode = thumbnailSourceCode;
    }

    @Nullable
    public final List<MKNTrack> getTracks() {
        return this.tracks;
    }

    /**
     * Stores the given list itself, not a copy, so later edits to that list show through getTracks
     * and MKNTemplate.getAllVideoMap; null is treated there as having no tracks.
     */
    public final void setTracks(@Nullable List<MKNTrack> tracks) {
        this.tracks = tracks;
    }
}
