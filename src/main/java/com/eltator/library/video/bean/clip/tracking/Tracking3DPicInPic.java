/*
 * Tracking3DPicInPic is a 3D tracked item that holds a video attach item for picture-in-picture
 * content. clone creates a new instance, and copy runs the base copy before replacing the attach
 * item with a clone of the source's. setOriginClip only adds a non-null check in front of the base
 * behaviour.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingVideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.internal.Intrinsics;

public final class Tracking3DPicInPic extends AbsTracking3DItem {
    private TrackingVideoAttachItem mVideoAttachItem;

    @Override
    public void copy(AbsTracking3DItem in, boolean autoCrisis) {
        if (in == null) {
            return;
        }
        super.copy(in, autoCrisis);
        // The source must hold an attach item, because getAttachItem throws when it is null, and
        // that item must be a video item for the cast.
        mVideoAttachItem = (TrackingVideoAttachItem) in.getAttachItem().clone();
    }

    @Override
    public void setOriginClip(Clip clip) {
        Intrinsics.checkNotNullParameter(clip, "clip");
        super.setOriginClip(clip);
    }

    @Override
    public AbsTracking3DItem clone(boolean autoCrisis) {
        Tracking3DPicInPic clone = new Tracking3DPicInPic();
        clone.copy(this, autoCrisis);
        return clone;
    }

    @Override
    public IAttachItem getAttachItem() {
        TrackingVideoAttachItem videoAttachItem = this.mVideoAttachItem;
        // Throws NullPointerException when no item is set, while getMVideoAttachItem returns the
        // raw field, which may be null.
        Intrinsics.checkNotNull(videoAttachItem);
        return videoAttachItem;
    }

    public final TrackingVideoAttachItem getMVideoAttachItem() {
        return this.mVideoAttachItem;
    }
    
    public final void setMVideoAttachItem(TrackingVideoAttachItem videoAttachItem) {
        this.mVideoAttachItem = videoAttachItem;
    }
}
