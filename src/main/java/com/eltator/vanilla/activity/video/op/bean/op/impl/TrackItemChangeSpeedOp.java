/*
 * Undo/redo step for changing the speed of one 3D tracking item on a clip. It extends
 * ChangeSpeedOp but overrides both next and prev, and it passes null and the target clip to the
 * parent constructor. Each direction finds the clip in the target record and skips it if it is
 * absent or not an ITrackingItem. Otherwise the editor updates the first tracking item whose
 * origin clip id equals trackItemId.
 */
package com.eltator.vanilla.activity.video.op.bean.op.impl;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.op.Record;

import app.video.effect.TimelineEditor;

import java.util.List;

public final class TrackItemChangeSpeedOp extends ChangeSpeedOp {

    /**
     * Id of the tracking item's origin clip, not of the target clip itself.
     */
    private final String trackItemId;

    public TrackItemChangeSpeedOp(Clip target, String trackItemId) {
        super(null, target);

        this.trackItemId = trackItemId;
    }

    @Override
    public void next(TimelineEditor videoOp, Record from, Record to) {
        Video target = (Video) to.getClip(getId());
        if (target == null) {
            return;
        }

        if (!(target instanceof ITrackingItem)) {
            return;
        }
        // apply to the first tracking item whose origin clip matches
        List<AbsTracking3DItem> trackingItems = ((ITrackingItem) target).getTracking3DItems();
        for (AbsTracking3DItem trackingItem : trackingItems) {
            Clip originClip = trackingItem.getOriginClip();
            String id = originClip == null ? null : originClip.getId();
            // id is checked for null first, so an item without an origin clip never matches, even
            // when trackItemId is null.
            if (id != null && id.equals(this.trackItemId)) {
                videoOp.changeTracking3DItemSpeed(trackingItem);
                break;
            }
        }
    }

    @Override
    public void prev(TimelineEditor videoOp, Record from, Record to) {
        Video target = (Video) to.getClip(getId());
        if (target == null) {
            return;
        }
        if (!(target instanceof ITrackingItem)) {
            return;
        }

        List<AbsTracking3DItem> trackingItems = ((ITrackingItem) target).getTracking3DItems();
        for (AbsTracking3DItem trackingItem : trackingItems) {
            Clip originClip = trackingItem.getOriginClip();
            String id = originClip == null ? null : originClip.getId();
            if (id != null && id.equals(this.trackItemId)) {
                videoOp.changeTracking3DItemSpeed(trackingItem);
                break;
            }
        }
    }
}
