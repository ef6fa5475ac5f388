/*
 * Tracking3DCaption is a 3D tracked item that holds a caption attach item and always reports
 * itself trackable. setStartAndEndInMaster maps a sticker's in and out points onto the master's
 * internal timeline, clamps them to the master's start and end, and stores them in the base class.
 * The ITrackingItem overloads of getStartInMaster and getEndInMaster only null-check their
 * argument and then return those stored values. clone makes a new instance, and copy replaces its
 * attach item with a clone of the source's.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingCaptionAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;

import kotlin.jvm.internal.Intrinsics;

public final class Tracking3DCaption extends AbsTracking3DItem {
    
    private TrackingCaptionAttachItem stickerAttachItem;
    
    public final void setStickerAttachItem(TrackingCaptionAttachItem stickerAttachItem) {
        this.stickerAttachItem = stickerAttachItem;
    }
    
    @Override
    public void copy(AbsTracking3DItem in, boolean autoCrisis) {
        if (in == null) {
            return;
        }
        super.copy(in, autoCrisis);
        // The source must hold an attach item, because getAttachItem throws when it is null. It
        // must also be a caption item for the cast to succeed.
        stickerAttachItem = (TrackingCaptionAttachItem) in.getAttachItem().clone();
    }
    
    @Override
    public AbsTracking3DItem clone(boolean autoCrisis) {
        Tracking3DCaption clone = new Tracking3DCaption();
        clone.copy(this, autoCrisis);
        return clone;
    }
    
    @Override
    public IAttachItem getAttachItem() {
        TrackingCaptionAttachItem attachItem = this.stickerAttachItem;
        // Throws NullPointerException when no item was set, unlike getStickerAttachItem, which
        // returns the field even when it is null.
        Intrinsics.checkNotNull(attachItem);
        return attachItem;
    }
    
    public final TrackingCaptionAttachItem getStickerAttachItem() {
        return this.stickerAttachItem;
    }
    
    @Override
    public boolean isTrackable() {
        return true;
    }
    
    /**
     * Empty, so the trackable state cannot be switched off and isTrackable stays true.
     */
    @Override
    public void setTrackable(boolean trackable) {
    }
    
    @Override
    public long getStartInMaster(ITrackingItem trackingItem) {
        Intrinsics.checkNotNullParameter(trackingItem, "trackingItem");
        return super.getStartInMaster();
    }
    
    @Override
    public long getEndInMaster(ITrackingItem trackingItem) {
        Intrinsics.checkNotNullParameter(trackingItem, "trackingItem");
        return super.getEndInMaster();
    }
    
    public final void setStartAndEndInMaster(Sticker sticker, Clip master) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        Intrinsics.checkNotNullParameter(master, "master");
        // Example: master start 1000 and end 4000, with the sticker mapping to 800 and 5000
        // internally, gives start max(1000, 800) = 1000 and end min(4000, 5000) = 4000. The range
        // never leaves the master's bounds.
        this.setStartInMaster(Math.max(master.getStart(), master.convertInternalTimeStamp(sticker.getInPoint())));
        this.setEndInMaster(Math.min(master.getEnd(), master.convertInternalTimeStamp(sticker.getOutPoint())));
    }
    
}
