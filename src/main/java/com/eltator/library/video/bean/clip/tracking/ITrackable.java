/*
 * Contract for material that can follow a tracked clip. It covers a trackable flag, a
 * tracking-state flag, the attach item, start and end within the master resolved through an
 * ITrackingItem, the out point, the size and key-frame clearing. TrackingArrayList switches the
 * tracking flag as items enter and leave it.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.video.bean.attachitem.IAttachItem;

/**
 * 可被追踪的素材
 *
 *
 */
public interface ITrackable {
    
    void setTrackable(boolean trackable);
    
    boolean isTrackable();
    
    // is tracking or not.
    boolean isTracking();
    
    // see also {@link #isTracking()}
    void setTracking(boolean tracking);
    
    IAttachItem getAttachItem();
    
    long getStartInMaster(ITrackingItem trackingItem);
    
    long getEndInMaster(ITrackingItem trackingItem);
    
    long getOutPoint();
    
    float getWidth();
    
    float getHeight();
    
    void clearKeyFrames();
}
