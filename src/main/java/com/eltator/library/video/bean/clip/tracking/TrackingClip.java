/*
 * TrackingClip wraps a real Clip and forwards the id, attach item and origin attach item to it,
 * requiring each result to be non-null. Its base class is reported as TrackingClip itself. clone
 * clones the wrapped clip, wraps that clone in a new TrackingClip, and then copies this wrapper's
 * own inherited Clip state onto it.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Clip;

import kotlin.jvm.internal.Intrinsics;

public class TrackingClip extends Clip {
    private final Clip realClip;
    
    @Override
    public IAttachItem getOriginAttachItem() {
        // The wrapped clip must return a non-null origin attach item, or the check throws
        // NullPointerException. The same rule holds for getId and getAttachItem.
        IAttachItem originAttachItem = this.realClip.getOriginAttachItem();
        Intrinsics.checkNotNullExpressionValue(originAttachItem, "realClip.originAttachItem");
        return originAttachItem;
    }
    
    @Override
    public String getId() {
        String id = this.realClip.getId();
        Intrinsics.checkNotNullExpressionValue(id, "realClip.getId()");
        return id;
    }
    
    @Override
    public Clip clone(boolean autoCrisis) {
        // The wrapped clip is cloned with its no-argument clone, so autoCrisis reaches only the
        // copy of the wrapper's own state.
        Clip cloneClip = this.realClip.clone();
        Intrinsics.checkNotNullExpressionValue(cloneClip, "cloneClip");
        TrackingClip trackingClip = new TrackingClip(cloneClip);
        // realClip is final and set in the constructor, so copy cannot overwrite it. The new
        // wrapper keeps the fresh clone while taking this wrapper's inherited fields.
        trackingClip.copy((Clip)this, autoCrisis);
        return (Clip)trackingClip;
    }
    
    @Override
    public IAttachItem getAttachItem() {
        IAttachItem attachItem = this.realClip.getAttachItem();
        Intrinsics.checkNotNullExpressionValue(attachItem, "realClip.attachItem");
        return attachItem;
    }
    
    @Override
    public Class<?> getBaseClass() {
        return TrackingClip.class;
    }
    
    public final Clip getRealClip() {
        return this.realClip;
    }
    
    public TrackingClip(Clip realClip) {
        super();
        Intrinsics.checkNotNullParameter(realClip, "realClip");
        this.realClip = realClip;
    }
}
