/*
 * Describes a transition tied to a preceding video clip: the resource it uses (uuid, resource
 * paths, server and resource ids), its duration, its type and its position. It counts as assigned
 * only while uuid is set. unAssign returns every resource field to its default but keeps the
 * preceding clip id, the instant flag and the selection. Copies come with or without the preceding
 * clip id, and clip-type transitions can be tagged for reloading.
 */
package com.eltator.library.video.bean;

import java.io.Serializable;

public class Transition implements Serializable {
    public static final double DEFAULT_DURATION = 3.0d;
    public static final double MIN_DURATION = 0.1d;
    /**
     * Tag value set by markNeedReloadIfClipTransition and tested by needReloadIfClipTransition.
     */
    private static final String TRANSITION_TAG_NEED_RELOAD = "needReload";
    /**
     * Values for transitionType; isClipTransition and isNormalTransition compare against 1 and 0.
     */
    public static final int TYPE_CLIP = 1;
    public static final int TYPE_NORMAL = 0;
    private long duration = 3000000;
    private boolean instant;
    private String nextVideoClipId;
    private String mPreVideoClipId;
    /**
     * -1 is the unset position; unAssign restores it.
     */
    private long framePosition = -1;
    private String transitionClipId;
    public int transitionType = 0;

    private String resourceId;
    private String serverId;
    private String transitionTag;
    private String uuid;
    private String uuidLicPath;
    private String uuidResPath;
    /**
     * transient, so left out of Java serialization; neither copy nor unAssign touches it.
     */
    private transient boolean selected;


    /**
     * Used by the clone methods, which then fill the fields through copy or copyWithPreVideoId.
     */
    private Transition() {
    }

    public Transition(String preVideoClipId) {
        this.mPreVideoClipId = preVideoClipId;
        // unAssign resets everything except mPreVideoClipId, so the id just set survives.
        unAssign();
    }

    @Override
    public Transition clone() {
        // The clone has a null preceding clip id and selected false, since copy skips both.
        Transition transition = new Transition();
        transition.copy(this);
        return transition;
    }

    public Transition clone(boolean isWithPreVideo) {
        Transition transition = new Transition();
        if (isWithPreVideo) {
            transition.copyWithPreVideoId(this);
        } else {
            transition.copy(this);
        }
        return transition;
    }

    /**
     * Copies every field except mPreVideoClipId and selected.
     */
    public void copy(Transition source) {
        this.uuid = source.uuid;
        this.uuidResPath = source.uuidResPath;
        this.uuidLicPath = source.uuidLicPath;
        this.duration = source.duration;
        this.instant = source.instant;
        this.serverId = source.serverId;
        this.resourceId = source.resourceId;
        this.transitionType = source.transitionType;
        this.transitionClipId = source.transitionClipId;
        this.nextVideoClipId = source.nextVideoClipId;
        this.framePosition = source.framePosition;
        this.transitionTag = source.transitionTag;
    }

    public void copyWithPreVideoId(Transition source) {
        copy(source);
        // Added after copy, so the clone keeps the same preceding clip as the source.
        this.mPreVideoClipId = source.mPreVideoClipId;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getFramePosition() {
        return this.framePosition;
    }

    public String getNextVideoClipId() {
        return this.nextVideoClipId;
    }

    public String getPreVideoClipId() {
        return this.mPreVideoClipId;
    }

    public String getResourceId() {
        return this.resourceId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getTransitionClipId() {
        return this.transitionClipId;
    }

    public String getTransitionTag() {
        return this.transitionTag;
    }


    public int getTransitionType() {
        return this.transitionType;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getUuidLicPath() {
        return this.uuidLicPath;
    }

    public String getUuidResPath() {
        return this.uuidResPath;
    }

    public boolean isAssigned() {
        return this.uuid != null;
    }

    public boolean isClipTransition() {
        return this.transitionType == 1;
    }

    public boolean isInstant() {
        return this.instant;
    }

    public boolean isNormalTransition() {
        return this.transitionType == 0;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void markNeedReloadIfClipTransition() {
        // Only clip-type transitions get the tag; for others the tag is left as it was.
        if (isClipTransition()) {
            this.transitionTag = TRANSITION_TAG_NEED_RELOAD;
        }
    }

    public boolean needReloadIfClipTransition() {
        // True only when all three hold: assigned, clip type and tagged, so an unassigned
        // transition never reports a reload.
        return this.uuid != null && isClipTransition() && TRANSITION_TAG_NEED_RELOAD.equals(this.transitionTag);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFramePosition(long framePosition) {
        this.framePosition = framePosition;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public void setNextVideoClipId(String nextVideoClipId) {
        this.nextVideoClipId = nextVideoClipId;
    }

    @Deprecated
    public void setPreVideoClipId(String mPreVideoClipId) {
        this.mPreVideoClipId = mPreVideoClipId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setServerId(String serverId) {
        // Both ids take the same value; a later setResourceId can make them differ.
        this.resourceId = serverId;
        this.serverId = serverId;
    }

    public void setTransitionClipId(String transitionClipId) {
        this.transitionClipId = transitionClipId;
    }


    public void setTransitionTag(String transitionTag) {
        this.transitionTag = transitionTag;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuidLicPath(String uuidLicPath) {
        this.uuidLicPath = uuidLicPath;
    }

    public void setUuidResPath(String uuidResPath) {
        this.uuidResPath = uuidResPath;
    }

    public String toDescription() {
        // Gives, for example, {null,3000000} for an unassigned transition.
        return new StringBuilder("{").append(this.serverId).append(",").append(this.duration).append("}").toString();
    }

    public void unAssign() {
        // mPreVideoClipId, instant and selected are left untouched.
        this.uuid = null;
        this.uuidResPath = null;
        this.uuidLicPath = null;
        this.serverId = null;
        this.resourceId = null;
        // Same default as the field initializer.
        this.duration = 3000000;
        this.transitionType = 0;
        this.transitionClipId = null;
        this.nextVideoClipId = null;
        this.framePosition = -1;
        this.transitionTag = null;
    }
}
