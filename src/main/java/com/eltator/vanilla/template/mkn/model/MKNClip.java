/*
 * Serializable bean for one clip of a track: an id, a description, an integer type, timing values
 * and five nullable slots for video, sticker, text, audio and effect payloads. It holds no logic.
 * MKNTemplate.getAllVideoMap reads its id, and Gson in MKNTemplate writes and reads its fields by
 * name, so renaming a field changes the JSON key.
 */
package com.eltator.vanilla.template.mkn.model;

import androidx.annotation.Nullable;

import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

import java.io.Serializable;

/**
 * 类描述: TrackBean下的多个Clip定义
 */
public final class MKNClip implements Serializable {
    /**
     * A null id keeps the clip out of MKNTemplate.getAllVideoMap; if two clips in video tracks
     * share an id, the later one overwrites the earlier there.
     */
    @Nullable
    private String id;
    @Nullable
    private String description;
    private int type;
    /**
     * start, duration and end are stored separately and no setter derives one from the others, so
     * code that moves or trims a clip must update each value it relies on.
     */
    private long start;
    private long duration;
    private long end;
    /**
     * inPoint and originDuration are likewise unchecked; negative or oversized values are kept as
     * given.
     */
    private long inPoint;
    private long originDuration;
    /**
     * Java serialization of a clip also serializes whichever of these five objects are set, so
     * their classes must implement Serializable or writing fails with NotSerializableException.
     */
    @Nullable
    private MKNVideoClip videoClip;
    @Nullable
    private MKNStickerClip stickerClip;
    @Nullable
    private MKNTextClip textClip;
    @Nullable
    private MKNAudioClip audioClip;
    @Nullable
    private MKNEffectClip effectClip;

    @Nullable
    public final String getId() {
        return this.id;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final long getStart() {
        return this.start;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long getEnd() {
        return this.end;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final long getInPoint() {
        return this.inPoint;
    }

    public final void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public final long getOriginDuration() {
        return this.originDuration;
    }

    public final void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    @Nullable
    public final MKNVideoClip getVideoClip() {
        return this.videoClip;
    }

    public final void setVideoClip(@Nullable MKNVideoClip videoClip) {
        this.videoClip = videoClip;
    }

    @Nullable
    public final MKNStickerClip getStickerClip() {
        return this.stickerClip;
    }

    public final void setStickerClip(@Nullable MKNStickerClip stickerClip) {
        this.stickerClip = stickerClip;
    }

    @Nullable
    public final MKNTextClip getTextClip() {
        return this.textClip;
    }

    public final void setTextClip(@Nullable MKNTextClip textClip) {
        this.textClip = textClip;
    }

    @Nullable
    public final MKNAudioClip getAudioClip() {
        return this.audioClip;
    }

    public final void setAudioClip(@Nullable MKNAudioClip audioClip) {
        this.audioClip = audioClip;
    }

    @Nullable
    public final MKNEffectClip getEffectClip() {
        return this.effectClip;
    }

    public final void setEffectClip(@Nullable MKNEffectClip effectClip) {
        this.effectClip = effectClip;
    }
}
