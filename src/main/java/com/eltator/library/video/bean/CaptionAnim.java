/*
 * Holds the optional in, out and loop animations of a caption and keeps their durations fitted to
 * the caption's play duration. A child counts as present only if it is non-null and has a
 * non-empty uuid; has*Anim and get*AnimDurationMicroSec both apply that rule, so an entry with no
 * uuid is treated as absent with duration 0. changeCaptionAnim either records each duration as a
 * share of the caption or, when the durations no longer fit, shrinks them by those shares.
 * changeDuraionByScale scales all three durations directly.
 */
package com.eltator.library.video.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Caption;

import java.io.Serializable;

public class CaptionAnim implements Serializable {

    //入场动画
    @Nullable
    public CaptionAnimChild inAnim;

    //出场动画
    @Nullable
    public CaptionAnimChild outAnim;

    //循环动画
    @Nullable
    public CaptionAnimChild loopAnim;

    /**
     * Moves each non-null child from the deprecated duration field to durationMicroSec, for data
     * stored with the old field.
     */
    public void adapterDraft() {
        if (inAnim != null) {
            inAnim.adapterDraft();
        }
        if (outAnim != null) {
            outAnim.adapterDraft();
        }
        if (loopAnim != null) {
            loopAnim.adapterDraft();
        }
    }

    /**
     * Loop and in/out are handled exclusively here: if a loop animation is present it is handled
     * alone, and in and out are left untouched.
     */
    public void changeCaptionAnim(Caption caption) {
        if (hasLoopAnim()) {
            // When the loop fits, only its share is updated: a loop of 500000 on a 2000000 caption
            // gives 0.25. When it does not fit, the saved share resizes it: on a 400000 caption,
            // that 0.25 gives 100000.
            if (caption.getPlayDuration() >= getLoopAnimDurationMicroSec()) {
                loopAnim.setAnimDurationPercent(loopAnim.getDurationMicroSec() * 1.0f / caption.getPlayDuration());
            } else {
                loopAnim.setDurationMicroSec((long) (loopAnim.getAnimDurationPercent() * caption.getPlayDuration()));
            }
        } else {
            long inTime = getInAnimDurationMicroSec();
            long outTime = getOutAnimDurationMicroSec();
            // When in and out fit together, only their shares are recomputed: in 300000 and out
            // 200000 on a 1000000 caption give 0.3 and 0.2.
            if (caption.getPlayDuration() >= inTime + outTime) {
                if (hasInAnim()) {
                    inAnim.setAnimDurationPercent(inAnim.getDurationMicroSec() * 1.0f / caption.getPlayDuration());
                }
                if (hasOutAnim()) {
                    outAnim.setAnimDurationPercent(outAnim.getDurationMicroSec() * 1.0f / caption.getPlayDuration());
                }
            } else {
                // The caption is too short for both, so the shares are scaled to sum to 1 and the
                // durations rebuilt from them. With shares 0.3 and 0.2 the sum is 0.5, so on a
                // 400000 caption in becomes 0.6 and 240000, and out becomes 0.4 and 160000. The
                // sum counts any non-null child, even one without a uuid.
                float sum = (inAnim != null ? inAnim.getAnimDurationPercent() : 0) + (outAnim != null ? outAnim.getAnimDurationPercent() : 0);
                // With no recorded shares there is nothing to distribute, and dividing by a zero
                // sum would give NaN shares.
                if (sum == 0) return;
                if (hasInAnim()) {
                    inAnim.setAnimDurationPercent(inAnim.getAnimDurationPercent() * 1.0f / sum);
                    inAnim.setDurationMicroSec((long) (inAnim.getAnimDurationPercent() * caption.getPlayDuration()));
                }
                if (hasOutAnim()) {
                    outAnim.setAnimDurationPercent(outAnim.getAnimDurationPercent() * 1.0f / sum);
                    outAnim.setDurationMicroSec((long) (outAnim.getAnimDurationPercent() * caption.getPlayDuration()));
                }
            }
        }
    }

    public void changeDuraionByScale(float scale) {
        // A scale of exactly 1 changes nothing, so the method returns early. Otherwise every
        // non-null child is scaled, with or without a uuid: a scale of 0.5 turns 400000 into
        // 200000, and the result is truncated to int.
        if (scale == 1.0) return;

        if (inAnim != null) {
            inAnim.setDurationMicroSec((int) (inAnim.getDurationMicroSec() * scale));
        }
        if (outAnim != null) {
            outAnim.setDurationMicroSec((int) (outAnim.getDurationMicroSec() * scale));
        }
        if (loopAnim != null) {
            loopAnim.setDurationMicroSec((int) (loopAnim.getDurationMicroSec() * scale));
        }
    }

    /**
     * Deep copy: each non-null child is cloned, so changing the copy's durations leaves this
     * instance unchanged.
     */
    @Override
    public CaptionAnim clone() {
        CaptionAnim anim = new CaptionAnim();

        if (inAnim != null) {
            anim.inAnim = inAnim.clone();
        }

        if (outAnim != null) {
            anim.outAnim = outAnim.clone();
        }

        if (loopAnim != null) {
            anim.loopAnim = loopAnim.clone();
        }

        return anim;
    }


    @Nullable
    public CaptionAnimChild getInAnim() {
        return inAnim;
    }

    public long getInAnimDurationMicroSec() {
        if (inAnim == null) {
            return 0;
        }
        if (TextUtils.isEmpty(inAnim.getUuid()))
            return 0;
        else
            return inAnim.getDurationMicroSec();
    }

    /**
     * Returns an empty string only when the child is missing; a child whose uuid is null yields
     * null.
     */
    public String getInAnimUuid() {
        if (inAnim == null) {
            return "";
        }
        return inAnim.uuid;
    }

    @Nullable
    public CaptionAnimChild getLoopAnim() {
        return loopAnim;
    }

    public long getLoopAnimDurationMicroSec() {
        if (loopAnim == null) {
            return 0;
        }
        if (TextUtils.isEmpty(loopAnim.getUuid()))
            return 0;
        else
            return loopAnim.getDurationMicroSec();
    }

    public String getLoopAnimUuid() {
        if (loopAnim == null) {
            return "";
        }
        return loopAnim.uuid;
    }

    @Nullable
    public CaptionAnimChild getOutAnim() {
        return outAnim;
    }

    public long getOutAnimDurationMicroSec() {
        if (outAnim == null) {
            return 0;
        }
        if (TextUtils.isEmpty(outAnim.getUuid()))
            return 0;
        else
            return outAnim.getDurationMicroSec();
    }

    public String getOutAnimUuid() {
        if (outAnim == null) {
            return "";
        }
        return outAnim.uuid;
    }

    public boolean hasInAnim() {
        return inAnim != null && !TextUtils.isEmpty(inAnim.getUuid());
    }

    public boolean hasLoopAnim() {
        return loopAnim != null && !TextUtils.isEmpty(loopAnim.getUuid());
    }

    public boolean hasOutAnim() {
        return outAnim != null && !TextUtils.isEmpty(outAnim.getUuid());
    }

    public void setInAnim(@Nullable CaptionAnimChild inAnim) {
        this.inAnim = inAnim;
    }

    public void setLoopAnim(@Nullable CaptionAnimChild loopAnim) {
        this.loopAnim = loopAnim;
    }

    public void setOutAnim(@Nullable CaptionAnimChild outAnim) {
        this.outAnim = outAnim;
    }

    /**
     * One animation entry: resource and license paths, identifiers, and its duration both in
     * microseconds and as a share of the caption's play duration, which CaptionAnim keeps in step.
     */
    public static class CaptionAnimChild implements Serializable {

        private String resPath, licPath;
        /**
         * 应用侧uuid
         */
        private String uuid;
        /**
         * 动画名称
         */
        private String name;

        /**
         * 应用侧id
         */
        private String id;

        /**
         * 所属资源库id
         */
        private String resourceId;

        /**
         * Legacy duration, read only by adapterDraft, which multiplies it by 1000 to get
         * microseconds.
         */
        @Deprecated
        private int duration;

        /**
         * 动画时长
         */
        private long durationMicroSec;

        /**
         * 动画时长比例
         */
        private float animDurationPercent;

        private int professionalConfig;


        /**
         * @param resourceId 所属资源库id
         */
        public CaptionAnimChild(String id, String resPath, String licPath, String uuid, String name, String resourceId) {
            init(id, resPath, licPath, uuid, name, resourceId);
        }

        public CaptionAnimChild() {
        }

        public void adapterDraft() {
            // Clearing the legacy field afterwards means repeated calls leave durationMicroSec
            // unchanged.
            if (duration != 0) {
                durationMicroSec = duration * 1000;
                duration = 0;
            }
        }

        /**
         * Builds a new child through the no-argument constructor and copies into it the paths,
         * uuid, name, resourceId, both duration fields and professionalConfig.
         */
        public CaptionAnimChild clone() {
            CaptionAnimChild anim = new CaptionAnimChild();
            anim.resPath = resPath;
            anim.licPath = licPath;
            anim.uuid = uuid;
            anim.name = name;
            anim.durationMicroSec = durationMicroSec;
            anim.animDurationPercent = animDurationPercent;
            anim.resourceId = resourceId;
            anim.professionalConfig = professionalConfig;
            return anim;
        }

        public float getAnimDurationPercent() {
            return animDurationPercent;
        }

        public long getDurationMicroSec() {
            return durationMicroSec;
        }

        public String getId() {
            return id;
        }

        public String getLicPath() {
            return licPath;
        }

        public String getName() {
            return name;
        }

        public int getProfessionalConfig() {
            return professionalConfig;
        }

        public String getResPath() {
            return resPath;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Sets identity and resource fields only; the duration and its share keep their values, so
         * a freshly constructed child starts at 0 and 0.0.
         */
        public void init(String id, String resPath, String licPath, String uuid, String name, String resourceId) {
            this.id = id;
            this.resPath = resPath;
            this.licPath = licPath;
            this.uuid = uuid;
            this.name = name;
            this.resourceId = resourceId;
        }

        public void setAnimDurationPercent(float animDurationPercent) {
            this.animDurationPercent = animDurationPercent;
        }

        public void setDurationMicroSec(long durationMicroSec) {
            this.durationMicroSec = durationMicroSec;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLicPath(String licPath) {
            this.licPath = licPath;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfessionalConfig(int professionalConfig) {
            this.professionalConfig = professionalConfig;
        }

        public void setResPath(String resPath) {
            this.resPath = resPath;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
