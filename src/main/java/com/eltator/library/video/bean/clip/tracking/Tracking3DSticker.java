/*
 * Tracking3DSticker is a 3D tracked item that holds a sticker attach item and reports itself
 * trackable. setStartAndEndInMaster stores the sticker's in and out points on the base class,
 * converted to the master's internal time and kept within the master's start and end. The
 * getStartInMaster and getEndInMaster overloads take an ITrackingItem but use it only for a null
 * check. Unlike the caption and picture-in-picture items, this class is not final.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.TrackingStickerAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;

import kotlin.jvm.internal.Intrinsics;

public class Tracking3DSticker extends AbsTracking3DItem {
    
    private TrackingStickerAttachItem stickerAttachItem;
    
    public final void setStickerAttachItem(TrackingStickerAttachItem stickerAttachItem) {
        this.stickerAttachItem = stickerAttachItem;
    }
    
    @Override
    public void copy(AbsTracking3DItem in, boolean autoCrisis) {
        if (in == null) {
            return;
        }
        super.copy(in, autoCrisis);
        // The source must have an attach item, because getAttachItem throws otherwise, and that
        // item must be a sticker item for the cast to succeed.
        stickerAttachItem = (TrackingStickerAttachItem) in.getAttachItem().clone();
    }
    
    @Override
    public AbsTracking3DItem clone(boolean autoCrisis) {
        Tracking3DSticker clone = new Tracking3DSticker();
        clone.copy(this, autoCrisis);
        return clone;
    }
    
    @Override
    public IAttachItem getAttachItem() {
        TrackingStickerAttachItem attachItem = this.stickerAttachItem;
        // Throws NullPointerException when the field is null, while getStickerAttachItem returns
        // it unchecked.
        Intrinsics.checkNotNull(attachItem);
        return attachItem;
    }
    
    public final TrackingStickerAttachItem getStickerAttachItem() {
        return this.stickerAttachItem;
    }
    
    @Override
    public boolean isTrackable() {
        return true;
    }
    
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
        // Example: master start 0 and end 3000, with the sticker mapping to 500 and 3500, gives
        // start max(0, 500) = 500 and end min(3000, 3500) = 3000.
        this.setStartInMaster(Math.max(master.getStart(), master.convertInternalTimeStamp(sticker.getInPoint())));
        this.setEndInMaster(Math.min(master.getEnd(), master.convertInternalTimeStamp(sticker.getOutPoint())));
    }
}
