/*
 * Serializable snapshot of the timing and type data shared by all clip reports. convertClip calls
 * setClipCommonData, which sets a numeric type code from the clip's runtime class and copies
 * speed, start, end, in-point, play duration and the attached item's duration. Subclasses override
 * convertClip, call super first, and then add their own fields.
 */
package com.eltator.vanilla.activity.export;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class ReportClip implements Serializable {

    private int type;
    private double speed;
    private long duration;
    private long start;
    private long end;
    private long inPoint;
    private long originDuration;

    /**
     * Overridable entry point. Subclass overrides should call this first so the common fields are
     * set before their own.
     */
    public void convertClip(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        setClipCommonData(clip);
    }

    /**
     * Maps the clip class to a report code by instanceof checks in a fixed order. The first match
     * wins, so a clip that is an instance of several listed types gets the code of the earliest
     * check. Video types fall in the 100s, stickers and captions in the 200s, audio types in the
     * 300s, and anything unmatched gives -1. For example, a Music clip fails every check before
     * Music and returns 302, while RecognizeCaption is tested before Caption.
     */
    public final int getClipTypeValue(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        if(clip instanceof Master) {
            return 101;
        }
        if(clip instanceof PicInPic) {
            return 102;
        }
        if(clip instanceof Video) {
            return 100;
        }

        return clip instanceof Sticker ? 201 : ((clip instanceof RecognizeCaption) ? 203 : ((clip instanceof Caption) ? 202 : ((clip instanceof PasterClip) ? 200 : ((clip instanceof ExtractAudio) ? 301 : ((clip instanceof Music) ? 302 : ((clip instanceof RecordAudio) ? 303 : ((clip instanceof MusicEffect) ? 304 : ((clip instanceof Audio) ? 300 : -1))))))));
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getEnd() {
        return this.end;
    }

    public final long getInPoint() {
        return this.inPoint;
    }

    public final long getOriginDuration() {
        return this.originDuration;
    }

    public final double getSpeed() {
        return this.speed;
    }

    public final long getStart() {
        return this.start;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * duration takes the clip's play duration, while originDuration is read from the clip's
     * attached item rather than from the clip itself.
     */
    public void setClipCommonData(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        this.type = getClipTypeValue(clip);
        this.speed = clip.getSpeed();
        this.start = clip.getStart();
        this.end = clip.getEnd();
        this.inPoint = clip.getInPoint();
        this.duration = clip.getPlayDuration();
        this.originDuration = clip.getAttachItem().getDuration();
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setEnd(long end) {
        this.end = end;
    }

    public final void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public final void setOriginDuration(long originDuration) {
        this.originDuration = originDuration;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final void setStart(long start) {
        this.start = start;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
