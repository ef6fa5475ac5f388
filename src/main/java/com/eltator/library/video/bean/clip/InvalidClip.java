/*
 * A clip with no attach item: both attach-item getters return null, and InvalidClip is reported as
 * the base class. It records only a ClipType of master, picture-in-picture or audio. clone creates
 * a new InvalidClip with the same type and then copies the base state into it.
 */
package com.eltator.library.video.bean.clip;

import com.eltator.library.video.bean.attachitem.IAttachItem;

public final class InvalidClip extends Clip {
    private ClipType clipType;

    public InvalidClip(ClipType clipType) {
        super();
        this.clipType = clipType;
    }

    @Override
    public Clip clone(boolean withId) {
        Clip clip = new InvalidClip(this.clipType);
        clip.copy(this, withId);
        return clip;
    }

    @Override
    public IAttachItem getAttachItem() {
        return null;
    }

    @Override
    public Class<?> getBaseClass() {
        return InvalidClip.class;
    }

    public final ClipType getClipType() {
        return this.clipType;
    }

    @Override
    public IAttachItem getOriginAttachItem() {
        return null;
    }

    public final void setClipType(ClipType clipType) {
        this.clipType = clipType;
    }

    public static enum ClipType {
        MASTER,
        PIC_IN_PIC,
        AUDIO;

        private ClipType() {
        }
    }
}
