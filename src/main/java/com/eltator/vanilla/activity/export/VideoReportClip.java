/*
 * Flattens a Video clip into plain report fields: a mask-type bit set, flags for flip, reverse,
 * transition, filter and frame lock, an animation bit set, and the volume. convertClip lets
 * ReportClip convert its own fields first, then returns early for any clip that is not a Video,
 * leaving these fields at their previous values. The getters and setters only read and write the
 * stored fields.
 */
package com.eltator.vanilla.activity.export;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

import recognize.mask.RecognizeTrack;

public final class VideoReportClip extends ReportClip {

    /**
     * 1 when no HUMAN or CUSTOM category is found, or when the clip is not a RecognizeTrack;
     * otherwise HUMAN adds 2 and CUSTOM adds 4 by OR, so a clip with both gives 6.
     */
    private int maskType;
    private boolean isVideo;
    private boolean flip;
    private boolean reverse;
    private boolean transition;
    private boolean filter;
    private boolean lockFrame;
    /**
     * 1 when there is no combination animation or it is empty; otherwise in adds 4, out adds 2 and
     * complex adds 8, so in plus complex gives 12, and a non-empty combination with none of the
     * three gives 0.
     */
    private int animation;
    private float volume;

    @Override
    public void convertClip(Clip clip) {
        super.convertClip(clip);
        if (!(clip instanceof Video)) return;
        int maskType = 0;
        // A Video that is not a RecognizeTrack goes to the else branch and reports 1.
        if (clip instanceof RecognizeTrack) {
            RecognizeTrack track = (RecognizeTrack) clip;
            if (track.getRecognizedMap() != null && track.getRecognizedMap().listCategories() != null) {
                // Categories are compared by identity against the enum constants; OR makes
                // repeated categories harmless.
                for (Pair pair : track.getRecognizedMap().listCategories()) {
                    Object first = pair.first;
                    if (first == FeatureEnum.HUMAN) {
                        maskType |= 2;
                    } else if (first == FeatureEnum.CUSTOM) {
                        maskType |= 4;
                    }
                }
            }
            if (maskType == 0) {
                // The fallback 1 is set only when no other bit is set, so 1 never combines with 2
                // or 4.
                maskType = 1;
            }
        } else {
            maskType = 1;
        }

        this.maskType = maskType;
        this.isVideo = ((Video) clip).getAttachItem().isVideo();
        this.flip = ((Video) clip).isFlip();
        this.reverse = ((Video) clip).isReverse();
        // Counts as a transition only when the transition object exists and has a uuid.
        this.transition = ((Video) clip).getTransition() != null && ((Video) clip).getTransition().getUuid() != null;
        this.filter = ((Video) clip).getFilter() != null;
        this.lockFrame = ((Video) clip).isIsFrameLock();
        // Reset to 1 first, so a clip with no combination animation reports 1 instead of the value
        // from an earlier call.
        this.animation = 1;
        CombinationAnim combinationAnim = ((Video) clip).getCombinAnim();
        if (combinationAnim != null) {
            if (combinationAnim.isEmpty()) {
                setAnimation(1);
            } else {
                // The sum starts from 0; each assignment inside setAnimation updates the field and
                // passes the same value on.
                setAnimation(0);
                if (combinationAnim.getInAnim() != null) {
                    setAnimation(this.animation = this.animation + 4);
                }
                if (combinationAnim.getOutAnim() != null) {
                    setAnimation(this.animation = this.animation + 2);
                }
                if (combinationAnim.getComplexAnim() != null) {
                    setAnimation(this.animation = this.animation + 8);
                }
            }
        }
        this.volume = ((Video) clip).getVolume();
    }

    public final int getMaskType() {
        return this.maskType;
    }

    public final boolean isVideo() {
        return this.isVideo;
    }

    public final boolean getFlip() {
        return this.flip;
    }

    public final boolean getReverse() {
        return this.reverse;
    }

    public final boolean getTransition() {
        return this.transition;
    }

    public final boolean getFilter() {
        return this.filter;
    }

    public final boolean getLockFrame() {
        return this.lockFrame;
    }

    public final int getAnimation() {
        return this.animation;
    }

    public final float getVolume() {
        return this.volume;
    }

    public final void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public final void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public final void setFlip(boolean flip) {
        this.flip = flip;
    }

    public final void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public final void setTransition(boolean transition) {
        this.transition = transition;
    }

    public final void setFilter(boolean filter) {
        this.filter = filter;
    }

    public final void setLockFrame(boolean lockFrame) {
        this.lockFrame = lockFrame;
    }

    public final void setAnimation(int animation) {
        this.animation = animation;
    }

    public final void setVolume(float volume) {
        this.volume = volume;
    }

}
