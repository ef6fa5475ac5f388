/*
 * Pairs a required tracking item, checked for null in the constructor, with a mutable 3D sticker
 * field that stays null until assigned.
 */
package app.tracking.stickeradjust;

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import kotlin.jvm.internal.Intrinsics;

public final class TrackingItemHolder {
    public final ITrackingItem trackingItem;

    public AbsTracking3DItem sticker;

    public TrackingItemHolder(ITrackingItem trackingItem) {
        Intrinsics.checkNotNullParameter(trackingItem, "trackingItem");
        this.trackingItem = trackingItem;
    }

}
